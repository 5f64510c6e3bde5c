/*
 * Builds a tree of typed nodes, one of the ELT constants. Each node keeps a name, an ordered list
 * of attributes and an ordered list of children with links back to their parent. Children are
 * created only through addElement, which sets the parent link. Lookups by index return null when
 * the index is out of range.
 */
package com.cyleno.xml;

import java.util.Vector;

public class Element {
    public static final int ELT_ANY = 0;
    public static final int ELT_TAG = 1;
	public static final int ELT_ROOT = 2;
	public static final int ELT_TEXT = 3;
	public static final int ELT_COMMENT = 4;
	public static final int ELT_RULES = 5;
	
	/**
	 * Null for a node built without a parent, such as a root.
	 */
	private Element Parent;
	private int Type;
	private String Name;
	private Vector Attributes = new Vector();
	private Vector Elements = new Vector();

	public Element(String Name, int Type, Element Parent)
	{
		this.Name = Name;
		this.Type = Type;
		this.Parent = Parent;
	}

	public String getName()
	{
		return Name;
	}
	
	public int getType()
	{
		return Type;
	}
	
	public void addAttribute(String Name, String Value)
	{
		Attribute at = new Attribute(Name,Value);
		Attributes.addElement(at);
	}
	
	public void addAttribute(Attribute at)
	{
		Attributes.addElement(at);
	}	
	
	public Element addElement( String Name, int Type )
	{
		// The new child is created with this node as its parent and appended after any existing
		// children.
		Element el = new Element( Name, Type, this );
		Elements.addElement(el);			
		return el; 
	}
	
	public Element getParent() {
		return Parent;
	}

	public int getElementsCount()
	{
		return Elements.size();
	}
	
	public Element getElement(int num)
	{
		if (num>=0 && num<Elements.size())
		{
			return (Element)Elements.elementAt(num); 
		}
		else return null;
	}
	
	public int getAttributeCount()
	{
		return Attributes.size();
	}
	
	public Attribute getAttribute(int num)
	{
		if (num>=0 && num<Attributes.size())
		{
			return (Attribute)Attributes.elementAt(num);
		}
		else return null;
	}	
	
	/**
	 * Attributes are not checked for duplicates, so the first one with a matching name is
	 * returned. Returns null if none matches.
	 */
	public Attribute getAttribute(String name)
	{
		for(int i=0; i<Attributes.size(); i++)
		{
			Attribute at = (Attribute)Attributes.elementAt(i);
			if (at.getName().equals(name)) return at;
		}
		return null;
	}
	
	public void printAllParentsName()
	{
		Element par = Parent;
		while(par!=null) par = par.getParent();
	}
}
