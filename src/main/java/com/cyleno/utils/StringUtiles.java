/*
 * Holds two ways to replace every occurrence of a substring. A null or empty input string comes
 * back unchanged.
 */
package com.cyleno.utils;

public class StringUtiles 
{
	public final static String replaceSubString(String orig, String sub, String replcment)
	{
		String retString;

        if( orig == null || orig.equals(""))
            return orig;

		// An empty sub, or one equal to replcment, leaves orig as it is.
		if (sub.equals(replcment) || sub.equals(""))
		{
			return orig;
		}
		retString = orig;
		
		int pos = retString.indexOf(sub);
		while( pos >=0 )
		{
			retString = retString.substring(0,pos)+replcment+retString.substring(pos+sub.length(),retString.length());

			// Searches again after the replacement, so a replacement containing sub is kept.
			pos = retString.indexOf(sub, pos+replcment.length());
		}
 
		
		return retString;
	}
	
	/**
	 * Builds the result in a StringBuffer instead of rebuilding the string for each match. A null
	 * oldStr throws.
	 */
	public static final String replaceSubStringEx(String str,String oldStr,String replStr)
	{
		int k,m;

		if(str == null || str.equals(""))
			return str;
		if (oldStr.equals(replStr) || oldStr.equals(""))
			return str;
		StringBuffer retString = new StringBuffer("");

		k = str.indexOf(oldStr);
		int oldStrcount = oldStr.length();
		// m holds the last match index and starts at -length, so the first search begins at 0. For
		// example, "a.b.c" with "." replaced by "--": matches at 1 and 3 give "a", "--", "b",
		// "--", and then the tail "c".
		m=-oldStrcount;

		while( (k=str.indexOf(oldStr,m+oldStrcount)) >= 0)
		{
			// Adjacent matches have no text between them to copy.
			if (k>m+oldStrcount)
			{
				retString.append(str.substring(m + oldStrcount, k));
			}
			retString.append(replStr);

			m=k;
		}

		// If m is still negative there was no match, so the whole string is copied.
		if (m<0)
			retString.append(str);
		else if (m+oldStrcount<str.length())
			retString.append(str.substring(m+oldStrcount,str.length()));

		return retString.toString();
	}
}
