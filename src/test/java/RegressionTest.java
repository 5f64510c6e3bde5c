import static org.junit.Assert.*;

import com.cyleno.animations.ComplexPicture;
import com.cyleno.font.FontManagerEx;
import com.cyleno.gui.Filler;
import com.cyleno.xml.Element;
import com.cyleno.xml.Parser;
import com.lanvaza.gui.Tabs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import testsupport.Art;
import testsupport.Device;

/** Cases that once gave wrong results. */
public class RegressionTest {

	@Test
	public void fontsTabsAndParser() throws Exception {
		Device.init();
		// Font 1 measures, wraps and aligns by its own glyphs while font 0 is current.
		Art.font(0, "ab", new int[] { 2, 3 }, 1, 2, new int[] { 0x0000ff, 0x0000ff });
		Art.font(1, "ba", new int[] { 5, 7 }, 1, 8, new int[] { 0x00ff00, 0xff0000 });
		FontManagerEx.setFont(0);
		// "a" is 7 wide in font 1, not 2 as in font 0.
		assertEquals(7, FontManagerEx.stringWidth(1, "a"));
		// 7 + 7 is over 10, so each "a" gets its own line.
		assertEquals(2, FontManagerEx.lineNum(1, "aa", 10));
		Image canvas = Art.filled(30, 20, 0xffffff);
		FontManagerEx.setGraphics(canvas.getGraphics());
		// Centred on (14, 10), the 7-wide, 8-high "a" starts at x 11 and y 6.
		FontManagerEx.drawString("a", 14, 10, Graphics.HCENTER | Graphics.VCENTER, 1);
		assertEquals(0xffffff, Art.rgb(canvas, 10, 6));
		assertEquals(0xff0000, Art.rgb(canvas, 11, 6));
		assertEquals(0xffffff, Art.rgb(canvas, 11, 5));

		// An image tab is as wide as tabWidth counts, and its right cap closes it.
		Image back = Art.bands(10, new int[] { 4, 4, 4 }, new int[] { 0x0000ff, 0x00ff00, 0xff0000 });
		// Records are x, y, width and height in the strip: left cap blue, right cap red, fill
		// green, each 4 by 10.
		int[] left = { 0, 0, 4, 10 }, right = { 8, 0, 4, 10 }, fill = { 4, 0, 4, 10 };
		Tabs tabs = new Tabs(new ComplexPicture(back, Art.table1(new int[][] {
				left, right, fill, left, right, fill, left, right, fill })), 0);
		Image icon = Art.filled(6, 4, 0xffff00);
		canvas = Art.filled(30, 20, 0xffffff);
		int width = tabs.drawTab(canvas.getGraphics(), icon, 0, 0, 0, 30, false, false);
		assertEquals(tabs.tabWidth(icon, false, false), width);
		// x 13 = 4 of left cap + 6 of icon + 3 lies in the red right cap.
		assertEquals(0xff0000, Art.rgb(canvas, 4 + 6 + 3, 0));
		// The icon follows the 4-pixel left cap.
		assertEquals(0xffff00, Art.rgb(canvas, 4 + 5, 5));

		// A bare attribute does not match a search by value, and the search goes on.
		String xml = "<?xml version=\"1.0\"?><r><a b><c/></a><a b=\"x\">hit</a></r>";
		Parser parser = new Parser(new DataInputStream(new ByteArrayInputStream(xml.getBytes())));
		Element root = parser.getTree();
		Element hit = parser.getNextTreeElementByAttribute(root, "a", "b", "x");
		// The text "hit" is the first child of the match.
		assertEquals("hit", hit.getElement(0).getName());
		assertSame(hit, parser.getNextTreeElementByAttribute(root.getElement(1), null, "a", "b", "x"));
	}

	@Test
	public void escapesAnchorTabTilesAndTypedWalk() throws Exception {
		Device.init();
		final int A = 0x0000ff, B = 0xff0000, W = 0xffffff;
		Art.font(0, "ab", new int[] { 2, 3 }, 2, 2, new int[] { A, B });
		FontManagerEx.setFont(0);
		// "\\N" in the Java source is a backslash and N, the escaped line break.
		assertEquals(2, FontManagerEx.getStringLinesCount("a\\Nb"));
		// a \T tab is four spaces; BOTTOM lifts the text by one line, and line 2 goes below line 1
		Image canvas = Art.filled(20, 10, W);
		FontManagerEx.setGraphics(canvas.getGraphics());
		FontManagerEx.drawStringEx("a\\Tb\\Nb", 1, 6, Graphics.LEFT | Graphics.BOTTOM);
		assertArrayEquals(new int[] { W, A, A, W, W, W, W, W, W, W, W, B, B, B, W }, Art.row(canvas, 0, 15, 4));
		assertArrayEquals(new int[] { W, B, B, B, W }, Art.row(canvas, 0, 5, 6));
		// a tab is measured as four spaces when a line is wrapped
		assertEquals(2, FontManagerEx.lineNum(0, "a\tb", 10));

		// tiles stay aligned to x = 0, also for a tile cut from a wider image
		int[] shades = new int[8];
		// Shade i is i * 0x202020, so each pixel shows which source column it came from.
		for (int i = 0; i < 8; i++) shades[i] = i * 0x202020;
		Image strip = Art.bands(1, new int[] { 1, 1, 1, 1, 1, 1, 1, 1 }, shades);
		canvas = Art.filled(16, 2, W);
		// The fill covers x 5..11, with tiles starting at multiples of 8 from x 0: x 5 shows
		// column 5 and x 8 column 0.
		Filler.fillWidthByImage(canvas.getGraphics(), 5, 0, 12, strip, 0, 0, 8, 1, true);
		assertArrayEquals(new int[] { W, 5 * 0x202020, 6 * 0x202020, 7 * 0x202020, 0, 0x202020, 2 * 0x202020, 3 * 0x202020, W },
				Art.row(canvas, 4, 13, 0));
		// Only columns 4..7 are used, so the tile is 4 wide: x 6 shows column 6 and x 8 shows
		// column 4.
		Filler.fillWidthByImage(canvas.getGraphics(), 6, 1, 11, strip, 4, 0, 4, 1, true);
		assertArrayEquals(new int[] { W, 6 * 0x202020, 7 * 0x202020, 4 * 0x202020, 5 * 0x202020, 6 * 0x202020, W },
				Art.row(canvas, 5, 12, 1));

		// the walk by type goes inside elements of another type
		String xml = "<?xml version=\"1.0\"?><a><b>one</b><c><d>two</d></c></a>";
		Parser parser = new Parser(new DataInputStream(new ByteArrayInputStream(xml.getBytes())));
		// With a null previous element the walk starts at the first text element.
		Element text = parser.getNextTreeElemen(parser.getTree(), null, Element.ELT_TEXT);
		assertEquals("one", text.getName());
		// From after "one", the walk leaves <b> and goes down into <c><d>.
		text = parser.getNextTreeElemen(text.getParent(), text, Element.ELT_TEXT);
		assertEquals("two", text.getName());
		// No text element follows "two".
		assertNull(parser.getNextTreeElemen(text.getParent(), text, Element.ELT_TEXT));
	}
}
