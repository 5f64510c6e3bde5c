/*
 * Checks FontManagerEx with a small bitmap font: width with spacing, glyph placement under each
 * anchor, escaped and real line breaks and tabs, word wrapping by popLine and lineNum, drawing a
 * wrapped page, and reading Windows-1251 bytes.
 */
package com.cyleno.font;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import testsupport.Art;
import testsupport.Device;

public class FontManagerExTest {
	static final int R = 0xff0000, B = 0x0000ff, W = 0xffffff;
	Image canvas;

	@Before
	public void setUp() throws Exception {
		Device.init();
		// 'a' 2 wide and red, 'b' 3 wide and blue, the space 4 wide, cells 5 high
		Art.font(2, "ab", new int[] { 2, 3 }, 4, 5, new int[] { R, B });
		FontManagerEx.setFont(2);
		FontManagerEx.setXSpacing(0);
		FontManagerEx.setYSpacing(0);
		canvas = Art.filled(40, 20, W);
		FontManagerEx.setGraphics(canvas.getGraphics());
	}

	@Test
	public void measuresAndDrawsGlyphsWhereTheyBelong() {
		FontManagerEx.setXSpacing(1);
		// Spacing 1 is added after every character, the last included: a 2 + 1, b 3 + 1, space 4 +
		// 1, a 2 + 1.
		assertEquals(3 + 4 + 5 + 3, FontManagerEx.stringWidth(2, "ab a"));
		FontManagerEx.setXSpacing(0);
		FontManagerEx.drawString("ab a", 1, 2, Graphics.LEFT | Graphics.TOP);
		// From x 1: red 1 to 2, blue 3 to 5, the space 6 to 9, red 10 to 11.
		assertArrayEquals(new int[] { W, R, R, B, B, B, W, W, W, W, R, R, W }, Art.row(canvas, 0, 13, 2));
		assertEquals(W, Art.rgb(canvas, 1, 1));
		assertEquals(R, Art.rgb(canvas, 1, 6));
		// A TOP at y 2 fills rows 2 to 6 of the 5-high cells.
		assertEquals(W, Art.rgb(canvas, 1, 7));
		// right aligned: the string ends at x
		FontManagerEx.drawString("ba", 30, 19, Graphics.RIGHT | Graphics.BOTTOM);
		// "ba" is 5 wide, so it ends at x 29 and fills 25 to 29; BOTTOM at 19 puts its top at 14.
		assertArrayEquals(new int[] { W, B, B, B, R, R, W }, Art.row(canvas, 24, 31, 14));
	}

	@Test
	public void drawStringExBreaksAtRealAndEscapedNewlinesAndTabs() {
		// The returned value is the line count: the escaped and real newlines make 3 lines.
		assertEquals(3, FontManagerEx.drawStringEx("a\\nb\na\\tb", 0, 0, Graphics.LEFT | Graphics.TOP));
		assertEquals(R, Art.rgb(canvas, 0, 0));
		assertEquals(B, Art.rgb(canvas, 0, 5));
		assertEquals(W, Art.rgb(canvas, 3, 5));
		// "a", a tab of four spaces, "b"
		assertArrayEquals(new int[] { R, R }, Art.row(canvas, 0, 2, 10));
		assertEquals(W, Art.rgb(canvas, 17, 10));
		// The tab is 4 spaces of 4 pixels after the 2-pixel a, so b starts at 18.
		assertEquals(B, Art.rgb(canvas, 18, 10));
		assertEquals(3, FontManagerEx.getStringLinesCount("a\\nb\na\\tb"));
	}

	@Test(timeout = 5000)
	public void popLineWrapsAtSpacesCutsLongWordsAndBreaksAtNewlines() {
		String[] s = { "", "  ab ab ab" };
		// s[0] receives the first line and s[1] the rest; leading spaces are dropped, and "ab ab"
		// would need 14 pixels, more than 10.
		FontManagerEx.popLine(2, s, 10);
		assertEquals("ab", s[0]);
		assertEquals("ab ab", s[1]);
		s[1] = "ababab";
		// With no space, the word is cut where it still fits: "ab" is 5 wide, "aba" 7.
		FontManagerEx.popLine(2, s, 6);
		assertEquals("ab", s[0]);
		assertEquals("abab", s[1]);
		s[1] = "a\nb";
		FontManagerEx.popLine(2, s, 30);
		assertEquals("a", s[0]);
		assertEquals("b", s[1]);
		assertEquals(0, FontManagerEx.lineNum(2, "", 10));
		assertEquals(3, FontManagerEx.lineNum(2, "ab ab ab", 10));
		// a glyph wider than the line, or no width at all: a character a line
		assertEquals(2, FontManagerEx.lineNum(2, "bb", 2));
		assertEquals(2, FontManagerEx.lineNum(2, "ab", 0));

		// drawPage draws the wrapped lines one under the other and restores the clip
		Graphics g = canvas.getGraphics();
		FontManagerEx.setGraphics(g);
		g.setClip(1, 1, 30, 15);
		FontManagerEx.setPage(0, 0, 10, 10);
		// The page is 10 wide and 10 high: "ab" goes at y 0 and "ba" at y 5, while the third line
		// at y 10 falls outside the page and is not drawn even though the clip reaches it.
		FontManagerEx.drawPage("ab ba ab", 0, Graphics.LEFT | Graphics.TOP, true);
		assertEquals(R, Art.rgb(canvas, 1, 1));
		assertEquals(B, Art.rgb(canvas, 1, 5));
		assertEquals(W, Art.rgb(canvas, 1, 10));
		// The clip set before drawPage is back afterwards.
		assertEquals(30, g.getClipWidth());
	}

	@Test
	public void bytes2StringReadsWindows1251() {
		byte[] bytes = { (byte)0xC0, (byte)0xA8, (byte)0xB8, (byte)0xB9, (byte)0xFF, '\r', 'n', '\r', 'x', 'z' };
		// A CR followed by the letter n becomes one newline, while a CR before x is dropped.
		assertEquals("\u0410\u0401\u0451\u2116\u044f\nxz", FontManagerEx.bytes2String(bytes));
	}
}
