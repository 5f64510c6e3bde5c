/*
 * Renders Tabs and Edit into small in-memory images, checks pixel colours, and checks that Clipper
 * restores clips last-in first-out. The background strip draws caps red, fills green and selected
 * frames magenta. Font 3 has one yellow glyph, 3 wide, with no spacing.
 */
package com.lanvaza.gui;

import static org.junit.Assert.*;

import com.cyleno.animations.ComplexPicture;
import com.cyleno.font.FontManagerEx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import testsupport.Art;
import testsupport.Device;

public class WidgetsTest {
	static final int R = 0xff0000, G = 0x00ff00, B = 0x0000ff, M = 0xff00ff, Y = 0xffff00, W = 0xffffff;
	// frames: active 0..2, inactive 3..5 and selected 6..8 (left cap, right cap, fill), 2 wide
	ComplexPicture back;

	@Before
	public void setUp() throws Exception {
		Device.init();
		Image img = Art.bands(6, new int[] { 2, 2, 2 }, new int[] { R, G, M });
		int[] cap = { 0, 0, 2, 6 }, fill = { 2, 0, 2, 6 }, selected = { 4, 0, 2, 6 };
		back = new ComplexPicture(img, Art.table1(new int[][] {
				cap, cap, fill, cap, cap, fill, selected, selected, selected }));
		Art.font(3, "x", new int[] { 3 }, 3, 6, new int[] { Y });
		FontManagerEx.setFont(3);
		FontManagerEx.setXSpacing(0);
	}

	@Test
	public void tabsWrapActivateByIdAndKeepTheSelectedTabInView() {
		Tabs tabs = new Tabs(back, 0);
		for (int i = 0; i < 5; i++)
			tabs.addTab(10 + i, "xxx");
		// Stepping back from the first of the five tabs wraps to index 4, and stepping on from
		// there wraps to 0.
		assertEquals(4, tabs.priorTab());
		assertEquals(0, tabs.nextTab());
		assertTrue(tabs.activateTab(12));
		assertEquals(2, tabs.getActiveTab());
		assertEquals(12, tabs.getActiveTabID());
		assertFalse(tabs.activateTab(99));

		// tabs are 13 wide and overlap by 5: the last one selected scrolls into the strip
		tabs.priorTab();
		tabs.priorTab();
		tabs.priorTab();
		Image canvas = Art.filled(40, 10, W);
		FontManagerEx.setGraphics(canvas.getGraphics());
		tabs.draw(canvas.getGraphics(), 0, 0, 30);
		int[] row = Art.row(canvas, 0, 30, 0);
		int from = -1;
		// Scanning right to left leaves from at the leftmost magenta pixel, which is the selected
		// tab's left edge.
		for (int x = row.length - 1; x >= 0; x--)
			if (row[x] == M) from = x;
		// it ends at the strip's right edge
		assertEquals(30 - 13, from);
	}

	@Test
	public void editWidensToItsTextAndClipsItInside() {
		Edit.setPadding(2);
		Edit edit = new Edit(back, 8);
		edit.setString("xxxxx", true);
		// Five 3-wide glyphs give 15, plus the padding of 2 on each side.
		assertEquals(15 + 4, edit.width);

		edit.setString("xxxxx", false);
		edit.width = 10;
		Image canvas = Art.filled(40, 10, W);
		Graphics g = canvas.getGraphics();
		g.setClip(0, 0, 40, 10);
		FontManagerEx.setGraphics(g);
		edit.draw(g, 5, 0);
		int[] row = Art.row(canvas, 0, 20, 0);
		for (int x = 0; x < row.length; x++)
			assertEquals("x=" + x, x >= 7 && x < 13, row[x] == Y);
		// draw leaves the caller's clip as it found it.
		assertEquals(40, g.getClipWidth());
	}

	@Test
	public void clipperRestoresNestedClips() {
		Graphics g = Art.filled(40, 40, W).getGraphics();
		g.setClip(1, 2, 30, 20);
		Clipper.pushClip(g);
		g.setClip(5, 5, 5, 5);
		Clipper.pushClip(g);
		g.setClip(0, 0, 1, 1);
		Clipper.popClip(g);
		assertEquals(5, g.getClipX());
		Clipper.popClip(g);
		assertEquals(1, g.getClipX());
		assertEquals(2, g.getClipY());
		assertEquals(30, g.getClipWidth());
		assertEquals(20, g.getClipHeight());
	}
}
