package com.cyleno.xml;

/**
 * A name and value pair of a tag; the value is null for a bare name written with no '='.
 */
public class Attribute {
	private String Name;
	private String Value;

	/**
	 * Value may be null for a bare name, and getValue returns it as given.
	 */
	public Attribute(String Name, String Value)
	{
		this.Name = Name;
		this.Value = Value;
	}

	public String getName()
	{
		return Name;
	}

	public String getValue()
	{
		return Value;
	}
}
