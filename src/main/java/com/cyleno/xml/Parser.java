package com.cyleno.xml;

import java.io.DataInputStream;

public class Parser{
	public static int ENC_ANSCII = 0;
	public static int ENC_UTF8 = 1;
   	private DataInputStream reader;
   	private Element TopElements;
   	/**
   	 * This is a one-char pushback shared by all scanning methods. When usedBuffer is true, the
   	 * next reader must take Buffer before calling getNextChar, or that char is lost.
   	 */
   	char Buffer;
   	boolean usedBuffer;
   	public static final int TAG_NOTFINISHED = 0;
   	public static final int TAG_FINISHEDOPENED = 1;
   	public static final int TAG_FINISHEDCLOSED = 2;

   	private char[] ExtraSymbolBuffer = new char[6];
   	public static String _amp = "&amp;";
   	public static String _lt = "&lt;";
   	public static String _gt = "&gt;";
   	public static String _quot = "&quot;";
   	public static String _apos = "&apos;";

	public Parser(DataInputStream dataInputStream)
	{
		reader = dataInputStream;
	}
	
	/**
	 * Builds a new tree under a synthetic "root" element. The given encoding is kept even if the
	 * XML declaration names another.
	 */
	public Element getTree(int Encoding)
	{
		if(TopElements != null)
			TopElements = null;
		TopElements = new Element("root",Element.ELT_ROOT,null);
		ParsAll(Encoding,false);
		return TopElements;
	}
	
	/**
	 * Starts in byte mode and switches encoding as the declaration's encoding attribute requires.
	 */
	public Element getTree()
	{
		if(TopElements != null)
			TopElements = null;
		TopElements = new Element("root",Element.ELT_ROOT,null);
		ParsAll(ENC_ANSCII,true);
		return TopElements;
	}
	
	public void ClearTree()
	{
		TopElements = null;
	}
	
	
	private boolean isNonSpaceSymbol(char c){
		return (c != ' ' && c != '\r' && c != '\n' && c !='\t');
	}
	
	private boolean isValidSymbol(char c){
		return (c == '_' || (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || 
				(c >= 'A' && c <= 'Z'));
	}
	
	private String getTagName(int Encoding)
	{
		int c = ' ';
		StringBuffer sb = new StringBuffer();
		boolean started = false;
		boolean isFirst = true;
		boolean startedComment = false;
		int commentCount = 0;
		// The pushed-back char is consumed before anything new is read. The short-circuit stops
		// getNextChar from being called while usedBuffer is set.
		while(usedBuffer || (c = getNextChar(Encoding)) != -1)
		{
			if(usedBuffer){
				c = Buffer;
				usedBuffer = false;
			}
				
			if(isNonSpaceSymbol((char)c)){
				if(isFirst && !started)
					started = true;
				
				if(started){
					// '!' and '?' are accepted only as the first char, so "!--" and "?xml" stay in
					// the name. Any other symbol ends the name and is pushed back for the
					// attribute or close-tag scan.
					if(!isValidSymbol((char)c) && !(isFirst && ((char)c=='!' || (char)c=='?'))){
						// Inside a "!" name, up to two dashes are kept, so the name becomes "!--"
						// and ParsAll can recognise a comment.
						if(((char)c) == '-' && startedComment){
							sb.append((char)c);
							commentCount++;
							if(commentCount == 2)
								break;
						}
						// A name also holds '-', '.' and ':', as in "a-b", "a.b" and "ns:a".
						else if(((char)c) == '-' || ((char)c) == '.' || ((char)c) == ':')
							sb.append((char)c);
						else{
							usedBuffer = true;
							Buffer = (char)c;
							break;
						}
					}
					else
					{
						if(isFirst && ((char)c == '!'))
							startedComment = true;
						sb.append((char)c);
					}
				}
			} else{
				if(started)
					break;
			}
				
			if(isFirst)
				isFirst = false;
		}
		
		return sb.toString();
	}
	
	
	private void skipTo(char skipSymbol, int Encoding)
	{
		int c;
		while((c = getNextChar(Encoding)) != -1){
			if(c == skipSymbol)
				break;
		}
	}
	
	/**
	 * A mismatch keeps the longest start of skipString that ends at the current char, so the input
	 * "--->" still ends on the final "-->".
	 */
	private void skipTo(String skipString, int Encoding)
	{
		int c;
		int foundPart = 0;
		while((c = getNextChar(Encoding)) != -1){
			if(c == skipString.charAt(foundPart)){
				foundPart++;
				if(foundPart >= skipString.length())
					break;
			}else{
				String seen = skipString.substring(0, foundPart) + (char)c;
				for(foundPart = seen.length() - 1; foundPart > 0 && !seen.endsWith(skipString.substring(0, foundPart)); foundPart--)
					;
			}
		}
	}
	
	/**
	 * This matches only when the buffered length equals the entity length exactly. A shorter
	 * prefix like "&l" does not match and keeps buffering.
	 */
	private final boolean isExtraSymbol(String str, int ExtraSymbolBufferUsingIndex)
	{
		if(ExtraSymbolBufferUsingIndex != str.length())
			return false;
		for(int i=0; i < ExtraSymbolBufferUsingIndex; i++)
			if(str.charAt(i) != ExtraSymbolBuffer[i])
				return false;
		return true;
	}
	
	/**
	 * Returns null when no attribute is left before the end of the tag. The end char ('?' for the
	 * root tag, '/' or '>' otherwise) is left in Buffer for isClosedTag.
	 */
	private Attribute getNextAttribute(int Encoding, boolean isRootTag)
	{
		int c = ' ';
		Attribute atr = null;
		
		StringBuffer sbName = new StringBuffer();
		StringBuffer sbValue = new StringBuffer();
		boolean started = false;
		boolean isFirst = true;
		boolean breakSpace = false;
		/*Collect attribute name*/
		while(usedBuffer || (c = getNextChar(Encoding)) != -1)
		{
			if(usedBuffer){
				c = Buffer;
				usedBuffer = false;
			}
				
			if(isNonSpaceSymbol((char)c)){
				if((char)c == '='){		
					/*We have attribute name*/
					break;
				}else if((isRootTag && ((char)c == '?')) ||
						(!isRootTag && ((char)c == '/' || (char)c == '>'))){
					/*No attributes etc*/
					Buffer = (char)c;
					usedBuffer = true;
					// A bare name with no '=' becomes an attribute with a null value.
					return (sbName.length() > 0)?(
							atr = new Attribute(sbName.toString(),null)):(
							null);
				}
				
				if(!started)
					started = true;
				
				if(started)
					sbName.append((char)c);
			} else if(started){
				/*We have attribute name*/
				breakSpace = true;
				break;
			}
			
		}
		
		/*May be there are spaces between attribute name and =*/
		if(breakSpace){
			while(true){
				if((!usedBuffer && (c = getNextChar(Encoding)) == -1))
					break;
				
				if(usedBuffer){
					c = Buffer;
					usedBuffer = false;
				}	
				if(isNonSpaceSymbol((char)c)){
					// After '=' the value follows; a bare name has none.
					if((char)c == '=')
						breakSpace = false;
					else{
						/*We have attribute name*/
						usedBuffer = true;
						Buffer = (char)c;
						if(breakSpace)
							atr = new Attribute(sbName.toString(),null);
						break;
					}
				}
			}
		}
			
		started = false;
		int i = 0;
		int ExtraSymbolBufferUsingIndex = 0;
		if(atr == null){
			int atrStartedCount = 0;
			while(usedBuffer || (c = getNextChar(Encoding)) != -1)
			{
				if(usedBuffer){
					c = Buffer;
					usedBuffer = false;
				}
					
				// The tag-end char counts as a terminator here, the same as whitespace, so it
				// falls into the else-branch that finishes the value.
				if(isNonSpaceSymbol((char)c) && !(isRootTag && ((char)c == '?')) && 
					!(!isRootTag && ((char)c == '/' || (char)c == '>'))){
					if(!started)
						started = true;
					
						
					// Quotes are counted, not stored. A count above 2 means a third quote, for
					// example of a following attribute with no space, and the method returns what
					// it has so far.
					if((char)c == '"'){
						if(ExtraSymbolBufferUsingIndex != 0)
						{
							for(i=0; i < ExtraSymbolBufferUsingIndex; i++)
								sbValue.append(ExtraSymbolBuffer[i]);
							ExtraSymbolBufferUsingIndex = 0;
						}
						atrStartedCount++;
						if(atrStartedCount > 2)
							return atr;
					}
					else if((char)c == '&'){
						if(ExtraSymbolBufferUsingIndex == 0){
							ExtraSymbolBuffer[ExtraSymbolBufferUsingIndex++] = '&';
						}else{
							for(i=0; i < ExtraSymbolBufferUsingIndex; i++)
								sbValue.append(ExtraSymbolBuffer[i]);
							ExtraSymbolBufferUsingIndex = 0;
							ExtraSymbolBuffer[ExtraSymbolBufferUsingIndex++] = '&';
						}
					}
					else if(ExtraSymbolBufferUsingIndex == 0){
						// A non-space char after the closing quote ends this attribute. The char
						// is pushed back so the next call reads it as a name.
						if(atrStartedCount > 1)
						{
							usedBuffer = true;
							Buffer = (char)c;
							return atr;
						}
						sbValue.append((char)c);
					}else
					{
						ExtraSymbolBuffer[ExtraSymbolBufferUsingIndex++] = (char)c;
						if(isExtraSymbol(_lt,ExtraSymbolBufferUsingIndex))
						{
							sbValue.append('<');
							ExtraSymbolBufferUsingIndex = 0;
						}
						else if(isExtraSymbol(_gt,ExtraSymbolBufferUsingIndex))
						{
							sbValue.append('>');
							ExtraSymbolBufferUsingIndex = 0;
						}
						else if(isExtraSymbol(_amp,ExtraSymbolBufferUsingIndex))
						{
							sbValue.append('&');
							ExtraSymbolBufferUsingIndex = 0;
						}
						else if(isExtraSymbol(_apos,ExtraSymbolBufferUsingIndex))
						{
							sbValue.append('\'');
							ExtraSymbolBufferUsingIndex = 0;
						}
						else if(isExtraSymbol(_quot,ExtraSymbolBufferUsingIndex))
						{
							sbValue.append('"');
							ExtraSymbolBufferUsingIndex = 0;
						}else if(ExtraSymbolBufferUsingIndex >= ExtraSymbolBuffer.length)
						{
							for(i=0; i < ExtraSymbolBufferUsingIndex; i++)
								sbValue.append(ExtraSymbolBuffer[i]);
							ExtraSymbolBufferUsingIndex = 0;
						}
					}
				} else if(started){
					/*Space or end of tag after the value*/
					if(ExtraSymbolBufferUsingIndex != 0)
					{
						for(i=0; i < ExtraSymbolBufferUsingIndex; i++)
							sbValue.append(ExtraSymbolBuffer[i]);
						ExtraSymbolBufferUsingIndex = 0;
					}
					if(atrStartedCount > 1)
					{
						breakSpace = true;
						atr = new Attribute(sbName.toString(),sbValue.toString());
						if((isRootTag && ((char)c == '?')) || !isRootTag && ((char)c == '/' || (char)c == '>')){
							Buffer = (char)c;
							usedBuffer = true;
						}
						return atr;
					}
					// Whitespace inside the quotes is kept as part of the value.
					sbValue.append((char)c);
				}
			}
		}
		return atr;
	}
	
	/**
	 * Returns TAG_NOTFINISHED, TAG_FINISHEDOPENED when a '>' ends an open tag, or
	 * TAG_FINISHEDCLOSED when "/>" or "?>" ends the tag.
	 */
	private int isClosedTag(int Encoding, boolean isRootTag)
	{
		int c;
		int found = 0;
		int state = TAG_NOTFINISHED;
		
		if(isRootTag)
		{
			boolean started = false;
			// A '?' pushed back by getNextAttribute counts as the first char of "?>".
			if(usedBuffer){
				if(Buffer != '?') return TAG_NOTFINISHED;
				found++;
				usedBuffer = false;
				started = true;
			}
			
			while((c = getNextChar(Encoding)) != -1){
				if(!started && !isNonSpaceSymbol((char)c))
					continue;
				else
				{
					if(found == 0){
						if((char)c == '?'){
							found++;
							continue;
						}
						Buffer = (char)c;
						usedBuffer = true;
						return TAG_NOTFINISHED;
					}
					
					if((char)c != '>')
						return TAG_NOTFINISHED;
					
					state = TAG_FINISHEDCLOSED;
					break;
				}
			}
			
		}
		else
		{
			// A pushed-back '>' means the tag is open, and '/' starts a self-closing "/>".
			if(usedBuffer){
				if(Buffer != '/' && Buffer != '>') return TAG_NOTFINISHED;
				if(Buffer == '>'){
					usedBuffer = false;
					return TAG_FINISHEDOPENED;
				}
				found++;
				usedBuffer = false;
			}
			
			while((c = getNextChar(Encoding)) != -1){			
				if(found == 0){
					if((char)c == '/' || (char)c == '>'){
						if((char)c == '>'){
							usedBuffer = false;
							return TAG_FINISHEDOPENED;
						}
						found++;
						continue;
					}
					Buffer = (char)c;
					usedBuffer = true;
					return TAG_NOTFINISHED;
				}
				
				if((char)c != '>')
					return TAG_NOTFINISHED;
				
				state = TAG_FINISHEDCLOSED;
				break;
				
			}
		}
		
		return state;
	}
	
	private void ParsAll(int Encoding, boolean updateEncoding)
	{
		int c;
		boolean tagStarted = false;
		StringBuffer sb = new StringBuffer();
		Element currentElemement = TopElements;
		boolean isEmptyText = true;
		boolean isSpaceInBuffer = false;
		// This holds the first three chars read before any "<?". They are used only for the BOM
		// check at the bottom of the loop.
		int[] beforXMLStart = new int[3];
		int curStartedSymbol = 0;
		boolean isXMLStarted = false;
		boolean isRealUTF8 = false;
		// Encoding is a local copy and may switch to UTF-8 mid-stream, either from the declaration
		// or from the BOM. Later reads use the new mode.
		while((c = getNextChar(Encoding)) != -1){
	
			// Runs of whitespace inside text collapse into one space. Leading whitespace is
			// dropped because isEmptyText is still true.
			if(!isNonSpaceSymbol((char)c)){
				if(!isEmptyText)
					isSpaceInBuffer = true;
			}else{
				if(c == '<'){
					if(tagStarted == false){
						boolean closingTag = false;
						tagStarted = true;
						
						if(sb.length() > 0){
							// Text outside the elements before the "<?" declaration, such as a BOM,
							// is discarded.
							if(isXMLStarted || currentElemement != TopElements)
								currentElemement.addElement(sb.toString(),Element.ELT_TEXT);
							sb.delete(0, sb.length());
						}
						/*Remove from tag name '<' and '/' then is closing tag*/
						if((c = getNextChar(Encoding)) == -1){
							break;
						}
						
						// The first char after '<' is pushed back unless it is '/', so getTagName
						// sees the name from its start.
						if(c == '/')
							closingTag = true;
						else{
							usedBuffer = true;
							Buffer = (char)c;
						}
						
						String name = getTagName(Encoding);
						/*If tag is comment, skip it*/
						int state = TAG_NOTFINISHED;
						if(name.startsWith("!--")){
							skipTo("-->",Encoding);
							/*Next tag*/
							tagStarted = false;
							
							isEmptyText = true;
							isSpaceInBuffer = false;
						/*If tag is root tag of xml file then add it to tag list of root and parse attributes* */
						}else if(name.startsWith("?")){
							/**The begins of file, look for encoding of text**/
							isXMLStarted = true;

							currentElemement.addElement(name.substring(1, name.length()),Element.ELT_RULES);
										
							if(!closingTag){
								Attribute nextAttribute;
								while(true)
								{
									if((nextAttribute = getNextAttribute(Encoding,true)) == null)
										break;
									
									currentElemement.addAttribute(nextAttribute);
									// A BOM-detected UTF-8 encoding takes priority over the
									// declared encoding. The declaration is honoured only when the
									// caller used getTree() without an encoding argument.
									if(!isRealUTF8 && updateEncoding)
									{
										if(nextAttribute.getName().equals("encoding") && nextAttribute.getValue() != null){
											String encodTable = nextAttribute.getValue().toLowerCase();
											if(encodTable.equals("utf-8"))
												Encoding = ENC_UTF8;
											else if(encodTable.equals("ascii"))
												Encoding = ENC_ANSCII;
										}
									}
									state = isClosedTag(Encoding,true);
									if(state != TAG_NOTFINISHED){
										tagStarted = false;
										isEmptyText = true;
										isSpaceInBuffer = false;
										break;
									}
								}
							}
							
							if(state == TAG_NOTFINISHED){
								state = isClosedTag(Encoding, true);
								if(state != TAG_NOTFINISHED){
									tagStarted = false;
									isEmptyText = true;
									isSpaceInBuffer = false;
								}
							}
						}else{
							/*If open tag then add tag name to the current element's list and parse its attributes*/
							if(!closingTag){
								// From here, attributes and later children attach to the new
								// element. The element is popped again only on TAG_FINISHEDCLOSED.
								currentElemement = currentElemement.addElement(name,Element.ELT_TAG);
								Attribute nextAttribute = null;
								while(true)
								{
									if((nextAttribute = getNextAttribute(Encoding,false)) == null)
										break;
									
									currentElemement.addAttribute(nextAttribute);
									state = isClosedTag(Encoding,false);
									if(state != TAG_NOTFINISHED){
										tagStarted = false;
										isEmptyText = true;
										isSpaceInBuffer = false;
										break;
									}
								}
							/*If tag is closing then remove tags from high level and close current element (go to parent level)*/
							}else if(!name.equals(currentElemement.getName())){
								/*In case problem*/
							}
							
							if(state == TAG_NOTFINISHED){
								state = isClosedTag(Encoding, false);
								if(state != TAG_NOTFINISHED){
									tagStarted = false;
									isEmptyText = true;
									isSpaceInBuffer = false;
								}
								// A closing tag ends with a plain '>', which isClosedTag reports
								// as TAG_FINISHEDOPENED. It is raised to TAG_FINISHEDCLOSED so the
								// current element is popped.
								if(closingTag && (state == TAG_FINISHEDOPENED))
									state = TAG_FINISHEDCLOSED;
							}
							
							/*If tag is closed then set parent element*/
							if(state == TAG_FINISHEDCLOSED)
								currentElemement = currentElemement.getParent();
						}
						isEmptyText = true;
						isSpaceInBuffer = false;
					}
				}
				else{
					if(isEmptyText)
						isEmptyText = false;
					
					if(isSpaceInBuffer){					
						sb.append(' ');
						isSpaceInBuffer = false;
					}

					sb.append((char)c);
				}
			}
			
			
			/****Is text started from tag <?xml ... ? If not then just text and have size more than 3 symbols****/
			if(!isXMLStarted && curStartedSymbol < beforXMLStart.length)
			{
				beforXMLStart[curStartedSymbol++] = c;
				/*Check if xml file has uncorrected encoding table (ascii), but really it's utf-8, file must has BOM with next bytes EF BB BF => 0xEF = 1087 BB = 1035 BF = 1039**/
				if(curStartedSymbol == 3 && Encoding == ENC_ANSCII 
						&& beforXMLStart[0] == 1087
						&& beforXMLStart[1] == 1035 && beforXMLStart[2] == 1039)
				{
					Encoding = ENC_UTF8;
					isRealUTF8 = true;
				}
			}
		}
	}
	
	public Element getNextTreeElemen(Element parent,Element First)
	{
		return getNextTreeElement(parent,First,false,Element.ELT_ANY);
	}
	public Element getNextTreeElemen(Element parent,Element First,int elementType)
	{
		return getNextTreeElement(parent,First,false,elementType);
	}
	
	/**
	 * Walks the tree in document order, starting after First. When fromDown is true, First's
	 * subtree has already been searched, so only its later siblings are checked before moving up.
	 * An elementType of ELT_ANY matches any type.
	 */
	private Element getNextTreeElement(Element parent, Element First, boolean fromDown, int elementType)
	{
		Element child = null;
		if(parent.getElementsCount() > 0){
			int count = parent.getElementsCount();
			int start = 0;
			/*If not first try to get first element*/
			if(First != null){
				for(int j=0;j<count;j++){
					if(First == parent.getElement(j))
						break;
					start++;
				}
			}

			for(int i=start;i<count;i++){
				if(First != null && i == start){
					/*If we did go down then we must go from current list back to higher level*/
					if(!fromDown){
						// The subtree under First is searched first, so the next element in
						// document order is its first matching descendant.
						child = getNextTreeElement(parent.getElement(i), null, false, elementType);
						if(child != null )
							if(elementType == Element.ELT_ANY || elementType == child.getType())
								/*We have found!*/
								return child;
					}
					/*Do nothing we just have found our element on one level above and now we need to go from our one top level*/
				}else{
					child = parent.getElement(i);
					if(child != null )
						if(elementType == Element.ELT_ANY || elementType == child.getType())
							/*We have found!*/
							return child;
						else if(child.getElementsCount() > 0)
							/*Go on inside it; the walk goes on from there in document order*/
							return getNextTreeElement(child, null, false, elementType);
				}
			}
			child = null;
		}
		
		/*If not found*/
		if(child == null && parent.getParent() != null){
			/*Go one level up*/
			child = getNextTreeElement(parent.getParent(),parent,true,elementType);
		}
		
		return child;
	}

	/**
	 * This is a depth-first search of parent's descendants only, returning the first whose name
	 * equals name.
	 */
	public Element getNextTreeElementByName(Element parent,String name)
	{
		Element child = null;
		if(parent.getElementsCount() > 0){
			int count = parent.getElementsCount();
			for(int i=0;i<count;i++){
				child = parent.getElement(i);
				if(child != null)
				{
					if(child.getName().equals(name))
						return child;
					
					child = getNextTreeElementByName(child, name);
					if(child != null)
						return child;

				}
			}
			child = null;
		}
		
		return null;
	}
	
	public Element getNextTreeElementByName(Element parent, Element First, String name)
	{
		return getNextTreeElementByName(parent, First, false, name);
	}
	
	private Element getNextTreeElementByName(Element parent, Element First, boolean fromDown, String name)
	{
		Element child = null;
		if(parent.getElementsCount() > 0){
			int count = parent.getElementsCount();
			int start = 0;
			/*If not first try to get first element*/
			if(First != null){
				for(int j=0;j<count;j++){
					if(First == parent.getElement(j))
						break;
					start++;
				}
			}
			for(int i=start;i<count;i++){
				child = parent.getElement(i);
				if(child != null){
					if(First != null && i == start){
						/*If we did go down then we must go from current list back to higher level*/
						if(!fromDown){
							child = getNextTreeElementByName(child, name);
							if(child != null )
								/*We have found!*/
								return child;
						}
						/*Do nothing we just have found our element on one level above and now we need to go from our one top level*/
					}/*First element from chain then go one level down and check one level*/
					else{
						if(child.getName().equals(name))
							/*We have found!*/
							return child;
						
						/*Go one level down from found element*/
						child = getNextTreeElementByName(child, name);
						if(child != null )
							/*We have found!*/
							return child;
					}
				}
			}
			child = null;
		}
		
		/*If not found*/
		/*Go one level up*/
		if(child == null && parent.getParent() != null)
			child = getNextTreeElementByName(parent.getParent(),parent,true,name);
		
		return child;
	}
	
	public Element getNextTreeElementByAttribute(Element parent,String tagName, String name, String value)
	{
		if(parent.getElementsCount() > 0){
			int count = parent.getElementsCount();
			for(int i=0;i<count;i++){
				Element child = parent.getElement(i);
				if(child != null)
				{
					// An attribute with a null value, written with no '=', never matches.
					if(child.getName().equals(tagName) && child.getAttribute(name) != null &&
							child.getAttribute(name).getValue() != null && child.getAttribute(name).getValue().equals(value))
						return child;
					
					child = getNextTreeElementByAttribute(child, tagName, name, value);
					if(child != null)
						return child;
				}
			}
		}
		return null;
	}
	
	public Element getNextTreeElementByAttribute(Element parent, Element First, String tagName, String name, String value)
	{
		return getNextTreeElementByAttribute(parent, First, false, tagName, name, value);
	}
	
	private Element getNextTreeElementByAttribute(Element parent, Element First, boolean fromDown, String tagName, String name, String value)
	{
		Element child = null;
		if(parent.getElementsCount() > 0){
			int count = parent.getElementsCount();
			int start = 0;
			/*If not first try to get first element*/
			if(First != null){
				for(int j=0;j<count;j++){
					if(First == parent.getElement(j))
						break;
					start++;
				}
			}

			for(int i=start;i<count;i++){
				child = parent.getElement(i);
				if(child != null){
					if(First != null && i == start){
						/*If we did go down then we must go from current list back to higher level*/
						if(!fromDown){
							child = getNextTreeElementByAttribute(child, tagName, name, value);
							if(child != null )
								/*We have found!*/
								return child;
						}
						/*Do nothing we just have found our element on one level above and now we need to go from our one top level*/
					}/*First element from chain then go one level down and check one level*/
					else{
						if(child.getName().equals(tagName) && child.getAttribute(name) != null &&  child.getAttribute(name).getValue() != null && child.getAttribute(name).getValue().equals(value))
							/*We have found!*/
							return child;
						
						/*Go one level down from found element*/
						child = getNextTreeElementByAttribute(child, tagName, name, value);
						if(child != null )
							/*We have found!*/
							return child;
					}
				}
			}
			child = null;
		}
		
		/*If not found*/
		if(child == null && parent.getParent() != null){
			/*Go one level up*/
			child = getNextTreeElementByAttribute(parent.getParent(),parent,true,tagName, name, value);
		}
		
		return child;
	}
	
	/**
	 * Negative bytes are shifted into a fixed char range, with three bytes handled separately. The
	 * BOM check in ParsAll compares against values produced by this mapping.
	 */
	private final char byte2char(byte ch)
	{
		if(ch < 0)
		{
			switch(ch)
			{
				case -72:
					return (char)(ch + 73 - 64432);
				case -71:
					return (char)(ch + 7437 - 64432);
				case -88:
					return (char)(ch + 9 - 64432);
				default:
					return (char)(ch - 64432);
			}
		}
		return (char)ch;
	}
	
	private int getNextChar(int Encoding)
	{
		int c = -1;
		// In this mode each byte maps to one char through byte2char. Non-negative bytes pass
		// through unchanged.
		if(Encoding == ENC_ANSCII)
		{
			try {
				c = reader.read();
				if(c >= 0)
					c = byte2char((byte)c);
			} catch (Exception e) {
				c = -1;
			}
			
		}else if(Encoding == ENC_UTF8)
		{
			try {
				c = reader.read();
			} catch (Exception e) {
				c = -1;
			}
			
			// A byte with the high bit set is handled as the lead of a two- or three-byte sequence.
			// A four-byte lead, beyond one char, returns -1, so every caller treats the rest of the
			// stream as ended.
			if(c >= 0 && (c & 0x80)!=0)
			{
				int count = 0;
				for(int i=1;i<3;i++)
				{
					if((c & (0x80 >> i)) != 0)
					{
						count++;
					}
				}
				if(count > 1 && (c & 0x10) != 0)
				{
					/*Incorrect bytes*/
					c = -1;
				}
				else
				{
					// This keeps the low five bits of a two-byte lead (four of a three-byte one) as
					// the upper part of the code point, and each continuation byte adds six bits.
					// For example, lead 0xC3 gives 0x03, and continuation 0xA9 then gives
					// 0x03 << 6 + 0x29 = 0xE9.
					int bufSymbol = c & (count > 1 ? 0x0F : 0x1F);
					
					for(int i=0;i<(count > 1 ? 2 : 1) && c != -1;i++) {
						try {
							c = reader.read();
						} catch (Exception e) {
							c = -1;
						}
						if(c != -1){ 
							// A continuation byte must match 10xxxxxx. Anything else, or end of stream,
							// yields -1.
							if(((c & 0x80)!=0) && ((c & 0x40) == 0))
							{
								bufSymbol = (bufSymbol << 6) + (c & 0x3F);
							}
							else
								c = -1;
						}
					}
					if(c != -1)
						c = bufSymbol;
				}
				
			}
		}
		return c;
	}

}
