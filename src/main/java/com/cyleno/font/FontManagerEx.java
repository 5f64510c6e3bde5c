/*
 * Renders bitmap fonts from per-font static tables indexed by font id 0 to 3: an atlas image, an
 * alphabet string, the space width, four cut values per glyph and a byte table of cell size and
 * glyph offsets. loadFont fills one id's tables, and setGraphics supplies the target, before any
 * drawing. Each character is found by its position in the alphabet, and that index selects its
 * atlas region and offset. Most measuring and drawing calls use the shared curFont, while the fID
 * overloads pick a font explicitly. popLine and lineNum wrap text to a width, and drawPage lays
 * wrapped lines into the page rectangle set by setPage.
 */
package com.cyleno.font;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class FontManagerEx {

	static final int fontMaxNum = 4;

	static Image[] iFont = new Image[fontMaxNum];
	/**
	 * Bytes 0 and 1 hold the cell width and height; glyph i's signed x and y draw offsets sit at
	 * 2i+2 and 2i+3.
	 */
	static byte[][] ShiftsAlpha = new byte[fontMaxNum][];
	/**
	 * Glyph i occupies entries 4i to 4i+3: source x, source y, width and height in the atlas, in
	 * the order drawRegion takes them.
	 */
	static short[][] ShiftsCuts = new short[fontMaxNum][];
	static int[] SpaceW = new int[fontMaxNum];
	static int cellW[] = new int[fontMaxNum];
	static int cellH[] = new int[fontMaxNum];
	static String[] alph = new String[fontMaxNum];
	static int[] fontLength = new int[fontMaxNum];
	static int curFont = 0;
	public static final String NewLine = "\n";


	/**
	 * Added after every glyph, space and tab, so measured widths include it; only the
	 * three-argument stringWidth removes the trailing one.
	 */
	static int[] _xSpacing = new int[fontMaxNum];
	static int[] _ySpacing = new int[fontMaxNum];

	/**
	 * The page rectangle sets the wrap width for lineNum(String) and lineNum(int, String) and the
	 * area drawPage fills, so setPage must run before those calls.
	 */
	static int pageX = 0;
	static int pageY = 0;
	static int pageW = 0;
	static int pageH = 0;
	static int pageScrollH = 1;
	static int pageYShift = 0;
	static int pageScrollPhaseCur = 0;
	static int pageScrollPhaseNum = 1;
	static int pageScrollTextH = 0;

	static Graphics g;

	static int clipX = 0;
	static int clipY = 0;
	static int clipW = 200000;
	static int clipH = 200000;
	static boolean enableTextClip = false;

	/**
	 * A tab is drawn and measured as this many space widths.
	 */
	static byte tabInSpaces = 4;
	
	/**
	 * The & 255 reads the first two table bytes as unsigned, so cell sizes from 128 to 255 do not
	 * turn negative.
	 */
	public static void loadFont(byte[] inifile, short[] shiftsCuts,
			byte[] shiftsAlpha, Image font, int id, Class resourceClass) {

		iFont[id] = font;

		loadIni(inifile, id);

		cellW[id] = shiftsAlpha[0] & 255;
		cellH[id] = shiftsAlpha[1] & 255;

		ShiftsCuts[id] = shiftsCuts;
		ShiftsAlpha[id] = shiftsAlpha;
	}
	
	public static void setXSpacing(int sp, int fontid) {
		_xSpacing[fontid] = sp;
	}
	public static void setYSpacing(int sp, int fontid) {
		_ySpacing[fontid] = sp;
	}

	// Converts a Windows-1251 byte to its Unicode character
	public static char byte2char(byte ch) {
		if (ch >= 0) {
			return (char)ch;
		} else {
			switch (ch) {
				case (byte)0xA8: // Ё
					return (char)( (ch+9) - 64432);
				case (byte)0xB8: // ё
					return (char)( (ch+73) - 64432);
				case (byte)0xB9: // №
					return (char)( (ch+7437) - 64432);
				default:
					return (char)(ch - 64432);
			}
		}
	}
	
	/**
	 * The data must hold the alphabet line, one separator byte after its '\r', then decimal digits
	 * ending in '\r'. For example, "ABC\r\n7\r" gives alphabet "ABC" and space width 7. The scans
	 * run until they reach '\r' and never check the array length.
	 */
	static void loadIni(byte[] iniFile, int id) {
		int pos = 0;
		StringBuffer tmpStrBuf  = new StringBuffer();
		while (iniFile[pos] != '\r') { // read the first line (the alphabet)
			tmpStrBuf.append(byte2char(iniFile[pos]));
			pos++;
		}

		alph[id] = new String(tmpStrBuf);
		tmpStrBuf = null;
		fontLength[id] = alph[id].length();

		pos++;
		SpaceW[id] = 0;
		pos++;

		while (iniFile[pos] != '\r') {
			SpaceW[id] = SpaceW[id] * 10 + (iniFile[pos] - '0');
			pos++;
		}
		pos++;

		iniFile = null;
	}

	public static void setFont(int id) {
		curFont = id;
	}

	public static int getFont() {
		return curFont;
	}

	public static void setXSpacing(int newSpacing) {
		_xSpacing[curFont] = newSpacing;
	}
	public static void setYSpacing(int newSpacing) {
		_ySpacing[curFont] = newSpacing;
	}

	/**
	 * Includes the current font's y spacing, while the fID overload returns the bare cell height.
	 */
	public static int getHeight() {
		return cellH[curFont] + _ySpacing[curFont];
	}

	public static int getHeight(int fID) {
		return cellH[fID];
	}

	public static void setGraphics(Graphics newg) {
		g = newg;
	}
	/**
	 * When enableTextClip is set, the request is intersected with the saved clip. For example,
	 * clip (0,0,100,100) and request (50,50,100,100) give (50,50,50,50).
	 */
	static void setClip_(int aX, int aY, int aWidth, int aHeight) {
		if (enableTextClip) {
			int resX = aX > clipX ? aX : clipX;
			int resW = clipX + clipW - resX < aX + aWidth - resX ? clipX
					+ clipW - resX : aX + aWidth - resX;
			int resY = aY > clipY ? aY : clipY;
			int resH = clipY + clipH - resY < aY + aHeight - resY ? clipY
					+ clipH - resY : aY + aHeight - resY;
			g.setClip(resX, resY, resW, resH);
		}
		else {
			g.setClip(aX, aY, aWidth, aHeight);
		}
	}

	public static int charWidth(char ch) {
		if (ch == ' ')
			return SpaceW[curFont];
		if (ch == '\t')
			return tabInSpaces * SpaceW[curFont];
		// Characters missing from the alphabet resolve to index 0, so they take the first glyph's
		// width.
		return ShiftsCuts[curFont][getIndex(ch) * 4 + 2];
	}

	public static int charWidth(int FID, char ch) {
		if (ch == ' ')
			return SpaceW[FID];
		if (ch == '\t')
			return tabInSpaces * SpaceW[FID];
		return ShiftsCuts[FID][getIndex(ch, FID) * 4 + 2];
	}

	public static int stringWidth(int FID, String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += charWidth(FID, s.charAt(i)) + _xSpacing[FID];
		}
		return w;
	}

	public static int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += charWidth(s.charAt(i)) + _xSpacing[curFont];
		}
		return w;
	}

	/**
	 * A lastIndex below fromIndex, such as the -1 that indexOf returns, measures up to the end of
	 * the string. The trailing spacing is removed so that centred lines balance.
	 */
	public static int stringWidth(String s, int fromIndex, int lastIndex) {
		int w = 0;
		int lInd;
		lInd = lastIndex >= fromIndex ? lastIndex : s.length();
		for (int i = fromIndex; i < lInd; i++) {
			w += charWidth(s.charAt(i)) + _xSpacing[curFont];
		}
		if (w > 0)
			w -= _xSpacing[curFont];
		return w;
	}

	/**
	 * A character not found in the alphabet falls back to index 0, so it is drawn as the first
	 * glyph rather than skipped.
	 */
	static int getIndex(int alpha) {
		int letter;
		letter = alph[curFont].indexOf(alpha);
		if (letter < 0)
			letter = 0;
		return letter;
	}

	static int getIndex(int alpha, int fID) {
		int letter;
		letter = alph[fID].indexOf(alpha);
		if (letter < 0)
			letter = 0;
		return letter;
	}

	public static void drawString(String s, int x, int y, int flag) {
		drawString(s, x, y, flag, curFont);
	}

	/**
	 * Centring and right alignment use the width including the trailing x spacing. Vertical
	 * anchors shift by one line height, cellH plus y spacing.
	 */
	public static void drawString(String s, int x, int y, int flag, int fID) {
		int cutOff;
		int xfrom = x;
		int letter;
		int alphaOff;
		if ((flag & Graphics.HCENTER) != 0)
			xfrom -= stringWidth(fID, s) / 2;
		else if ((flag & Graphics.RIGHT) != 0)
			xfrom -= stringWidth(fID, s);

		if ((flag & Graphics.VCENTER) != 0)
			y -= (cellH[fID] + _ySpacing[fID]) / 2;
		else if ((flag & Graphics.BOTTOM) != 0)
			y -= cellH[fID] + _ySpacing[fID];

		char curChar;
		for (int i = 0; i < s.length(); ++i) {
			curChar = s.charAt(i);
			if (curChar == ' ' || curChar == '\t') {
				if (curChar == ' ')
					xfrom += SpaceW[fID] + _xSpacing[fID];
				else if (curChar == '\t')
					xfrom += tabInSpaces * SpaceW[fID] + _xSpacing[fID];
			} else {
				letter = getIndex(s.charAt(i), fID);
				cutOff = letter * 4;
				alphaOff = letter * 2;
				g.drawRegion(iFont[fID], ShiftsCuts[fID][cutOff],
						ShiftsCuts[fID][cutOff + 1],
						ShiftsCuts[fID][cutOff + 2],
						ShiftsCuts[fID][cutOff + 3], Sprite.TRANS_NONE, xfrom
								+ ShiftsAlpha[fID][alphaOff + 2], y
								+ ShiftsAlpha[fID][alphaOff + 3],
						Graphics.TOP | Graphics.LEFT);
				xfrom += ShiftsCuts[fID][cutOff + 2] + _xSpacing[fID];
			}
		}
	}

	/**
	 * Lines break at the two-character escapes backslash-n or backslash-N and at a real newline,
	 * whichever comes first. A backslash-t or backslash-T escape advances by one tab width. The
	 * method always uses curFont and returns the number of lines. For example, A B \ n C draws
	 * "AB" and then "C" and returns 2. Lines step down by cellH only, and the vertical anchor
	 * accounts for one line.
	 */
	public static int drawStringEx(String s, int x, int y, int flag) {
		int cutOff;
		int xfrom = x;
		int letter;
		int alphaOff;
		int slashNIndex;
		int firstIndex = 0;
		int linesNum = 0;
		int tempInd, slashTIndex, slashNIndexReal;
		int lInd;
		char curChar;
		if ((flag & Graphics.VCENTER) != 0)
			y -= getHeight() / 2;
		else if ((flag & Graphics.BOTTOM) != 0)
			y -= getHeight();
		while (true) {
			linesNum++;
			slashNIndex = s.indexOf ("\\n", firstIndex);
			tempInd = s.indexOf ("\\N", firstIndex);
			if (tempInd > -1 && (tempInd < slashNIndex || slashNIndex == -1))
				slashNIndex = tempInd;
			// if the text has "\n"...
			slashNIndexReal = s.indexOf("\n", firstIndex);
			if (slashNIndexReal > -1) {
				if (slashNIndexReal < slashNIndex || slashNIndex == -1)
					slashNIndex = slashNIndexReal;
			}
			slashTIndex = s.indexOf ("\\t", firstIndex);
			tempInd = s.indexOf ("\\T", firstIndex);
			if (tempInd > -1 && (tempInd < slashTIndex || slashTIndex == -1))
				slashTIndex = tempInd;
			xfrom = x;
			
			if ((flag & Graphics.HCENTER) != 0)
				xfrom -= stringWidth(s, firstIndex , slashNIndex) / 2;
			else if ((flag & Graphics.RIGHT) != 0)
				xfrom -= stringWidth(s, firstIndex , slashNIndex);
	
			lInd = slashNIndex > -1 ? slashNIndex : s.length();
			for (int i = firstIndex; i < lInd; ++i) {

				// On reaching an escaped tab, i++ skips its letter, and the next tab escape is
				// searched from there.
				if ( slashTIndex != i ) {
					curChar = s.charAt(i);
					if (curChar == ' '
							|| curChar == '\t') {
						if (curChar == ' ')
							xfrom += SpaceW[curFont] + _xSpacing[curFont];
						else if (curChar == '\t')
							xfrom += tabInSpaces * SpaceW[curFont] + _xSpacing[curFont];
					} else {
						letter = getIndex(s.charAt(i));
						cutOff = letter * 4;
						alphaOff = letter * 2;
						
						g.drawRegion(iFont[curFont], ShiftsCuts[curFont][cutOff],
								ShiftsCuts[curFont][cutOff + 1],
								ShiftsCuts[curFont][cutOff + 2],
								ShiftsCuts[curFont][cutOff + 3], Sprite.TRANS_NONE,
								xfrom + ShiftsAlpha[curFont][alphaOff + 2], y
										+ ShiftsAlpha[curFont][alphaOff + 3],
								Graphics.TOP | Graphics.LEFT);
						xfrom += ShiftsCuts[curFont][cutOff + 2] + _xSpacing[curFont];
					}
				}
				else {
					xfrom += tabInSpaces * SpaceW[curFont] + _xSpacing[curFont];
					i++;
					slashTIndex = s.indexOf ("\\t", i);
					tempInd = s.indexOf ("\\T", i);
					if (tempInd > -1 && (tempInd < slashTIndex || slashTIndex == -1))
						slashTIndex = tempInd;
				}
			}
			// a real newline is one character, an escaped one is two
			firstIndex = slashNIndex + (slashNIndex == slashNIndexReal ? 1 : 2);
			y += cellH[curFont];
			if (slashNIndex == -1)
				break;
		}
		return linesNum;
	}
	
	/**
	 * Applies the same break rules as drawStringEx without drawing, so it returns the break count
	 * plus one, and 1 for an empty string.
	 */
	public static int getStringLinesCount(String s) {
		int slashNIndex;
		int firstIndex = 0;
		int linesNum = 0;
		int tempInd, slashNIndexReal;
		while (true) {
			linesNum++;
			slashNIndex = s.indexOf ("\\n", firstIndex);
			tempInd = s.indexOf ("\\N", firstIndex);
			if (tempInd > -1 && (tempInd < slashNIndex || slashNIndex == -1))
				slashNIndex = tempInd;
			// if the text has "\n"...
			slashNIndexReal = s.indexOf("\n", firstIndex);
			if (slashNIndexReal > -1) {
				if (slashNIndexReal < slashNIndex || slashNIndex == -1)
					slashNIndex = slashNIndexReal;
			}
			// a real newline is one character, an escaped one is two
			firstIndex = slashNIndex + (slashNIndex == slashNIndexReal ? 1 : 2);
			if (slashNIndex == -1)
				break;
		}
		return linesNum;
		
	}
	
	/**
	 * Counts the popLine calls needed to use up the text, so an empty string gives 0. A width
	 * below every glyph still ends, because popLine takes at least one character per call.
	 */
	public static int lineNum(int fID, String s, int w) {
		String[] strBuf = { "", s};
		int result = 0;
		while (strBuf[1].length() != 0) {
			popLine(fID, strBuf, w);
			result++;
		}
		return result;
	}

	public static int lineNum(String s) {
		return lineNum(curFont, s, pageW );
	}
	
	public static int lineNum(int fID, String s) {
		return lineNum(fID, s, pageW );
	}

	/**
	 * s[1] holds the remaining text and s[0] receives the next line. Leading spaces are stripped
	 * first. The line breaks at the last space, or at a newline, before the width is exceeded, and
	 * that separator is dropped. For example, with width 20 and each glyph 5 wide plus 1 spacing,
	 * "ab cd" reaches 24 at 'c', giving "ab" and leaving "cd".
	 */
	public static void popLine(int fID, String[] s, int w) {
		int curW = 0;
		int curAlpha = 0;
		int lastAlpha = 0;
		for (curAlpha = 0; curAlpha < s[1].length()
				&& s[1].charAt(curAlpha) == ' '; curAlpha++)
			;
		s[1] = s[1].substring(curAlpha);
		boolean slashN = false;
		for (curAlpha = 0; curAlpha < s[1].length(); ++curAlpha) {
			char curChar = s[1].charAt(curAlpha);
			if (curChar == ' ') {
				lastAlpha = curAlpha;
			}
			
			if (curChar == '\n') {
				lastAlpha = curAlpha;
				slashN = true;
				break;
			}
			curW += charWidth(fID, curChar) + _xSpacing[fID];
			if (curW > w)
				break;
		}
		if (curAlpha >= s[1].length()) {
			s[0] = s[1];
			s[1] = "";
		} else {
			// No space was found before the width was passed, so the word is cut hard. The
			// character that overflowed starts the next line, unless it is the first one: a
			// character wider than the line takes a line of its own.
			if (lastAlpha == 0 && slashN == false) {
				if (curAlpha == 0)
					curAlpha = 1;
				s[0] = s[1].substring(0, curAlpha);
				s[1] = s[1].substring(curAlpha);
			} else {
				s[0] = s[1].substring(0, lastAlpha);
				s[1] = s[1].substring(lastAlpha + 1);	
			}
		}
	}

	public static int getPageX() {
		return pageX;
	}

	public static int getPageY() {
		return pageY;
	}

	public static int getPageWidth() {
		return pageW;
	}

	public static int getPageHeight() {
		return pageH;
	}

	public static void setPageX(int X) {
		pageX = X;
	}

	public static void setPageY(int Y) {
		pageY = Y;
	}

	public static void setPageWidth(int W) {
		pageW = W;
	}

	public static void setPageHeight(int H) {
		pageH = H;
	}

	public static void setPage(int X, int Y, int W, int H) {
		pageX = X;
		pageY = Y;
		pageW = W;
		pageH = H;
	}

	/**
	 * Saves the caller's clip, clips to the page and pops lines until y passes the page bottom, so
	 * empty lines can be popped after the text runs out. A negative yshift scrolls: lines above
	 * pageY are consumed without being drawn, or drawn partly if onlyWholeLine is false. With
	 * onlyWholeLine, a line that would cross the bottom stops the loop.
	 */
	public static void drawPage(String str, int yshift, int alignment,
			boolean onlyWholeLine) {
		int xfrom = pageX;
		int yfrom = pageY + yshift;
		int x1 = pageX + pageW;
		int y1 = pageY + pageH;

		// These values are stored both for restoring at the end and as the bounds setClip_
		// intersects against.
		int tmpClX = clipX = g.getClipX();
		int tmpClY = clipY = g.getClipY();
		int tmpClW = clipW = g.getClipWidth();
		int tmpClH = clipH = g.getClipHeight();

		
		setClip_(pageX, pageY, pageW, pageH);
		String[] strBuf = { "", str};
		// The anchor point moves to the page centre or right edge so that drawString's own
		// alignment lines up each wrapped line.
		if ((alignment & Graphics.HCENTER) != 0)
			xfrom += pageW / 2;
		else if ((alignment & Graphics.RIGHT) != 0)
			xfrom += pageW;

		if (onlyWholeLine) {
			while (yfrom + getHeight() <= y1) {
				popLine(curFont, strBuf, pageW);
				if (yfrom >= pageY)
					drawString(strBuf[0], xfrom, yfrom, alignment);
				yfrom += getHeight();
			}
		}
		else {
			while (yfrom <= y1) {
				popLine(curFont, strBuf, pageW);
				if (yfrom+getHeight() > pageY) { 
					drawString(strBuf[0], xfrom, yfrom, alignment);
				}
				yfrom += getHeight();
			}
			
		}
		g.setClip(tmpClX, tmpClY, tmpClW, tmpClH);

	}

	/**
	 * Converts each byte with byte2char, handling CR bytes as below.
	 */
	public static String bytes2String( byte[] str ) {
		StringBuffer result = new StringBuffer();
		char tmpCh;

		for ( int i = 0; i < str.length; i++ ) {
			tmpCh = byte2char( str[i] );
			// A CR followed by the byte 'n' becomes a single '\n'. Otherwise the CR is dropped and
			// the following byte is kept. A CR in the last byte is dropped.
			if ( tmpCh == '\r' ) {
				if ( ++i == str.length )
					break;
				tmpCh = byte2char( str[i] );
				if ( tmpCh == 'n' ){
					tmpCh = '\n';
				}
			}
			result.append(tmpCh);
		}

		return new String(result);
	}
}
