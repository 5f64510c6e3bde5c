/*
 * Checks ComplexPicture frames cut from a strip, drawn and repeated across a width, an index
 * spanning several pictures in ComplexPicturesList, and Filler tiling an image or a frame across a
 * width or height with the last tile cut short.
 */
package com.cyleno.animations;

import static org.junit.Assert.*;

import com.cyleno.gui.Filler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import testsupport.Art;
import testsupport.Device;

public class PicturesTest {
	static final int R = 0xff0000, G = 0x00ff00, B = 0x0000ff, W = 0xffffff;
	// red 0..1, green 2..3, blue 4..7
	Image strip;
	Image canvas;

	@Before
	public void setUp() throws Exception {
		Device.init();
		strip = Art.bands(4, new int[] { 2, 2, 4 }, new int[] { R, G, B });
		canvas = Art.filled(30, 10, W);
	}

	@Test
	public void drawsFramesOfBothTableTypesAndFillsAWidth() {
		// records may come in any order: frame 1 first
		ComplexPicture cp = new ComplexPicture(strip, new byte[] { 1, 2, 1, 4, 0, 4, 4, 0, 0, 0, 4, 4 });
		byte[] type2 = { 2, 2, 0, 1, 0, 4, 0, 0, 0, 4, 0, 4, 0, 0, 0, 0, 0, 0, 0, 4, 0, 4 };
		// Both table formats must give the same shift and width for the same frames.
		assertEquals(cp.GetShiftX(1), new ComplexPicture(strip, type2).GetShiftX(1));
		assertEquals(4, new ComplexPicture(strip, type2).GetWidth(0));

		Graphics g = canvas.getGraphics();
		cp.Draw(g, 0, 1, 1);
		assertArrayEquals(new int[] { W, R, R, G, G, W }, Art.row(canvas, 0, 6, 1));
		g.setClip(0, 0, 25, 10);
		// Frame 0 tiles from x 10 for 10 pixels: two full red-green tiles and then a cut one with
		// only red, so x 20 stays white.
		cp.FillWidthByFrame(g, 0, 10, 5, 10);
		assertArrayEquals(new int[] { W, R, R, G, G, R, R, G, G, R, R, W }, Art.row(canvas, 9, 21, 6));
		// The clip set before the fill is restored after it.
		assertEquals(25, g.getClipWidth());

		// one index over two pictures: 0..1 in the first, 2.. in the second
		ComplexPicturesList list = new ComplexPicturesList();
		list.addCPicture(strip, new byte[] { 1, 2, 0, 0, 0, 2, 4, 1, 2, 0, 2, 4 });
		list.addCPicture(strip, new byte[] { 1, 1, 0, 4, 0, 4, 4 });
		// The first picture holds indexes 0 and 1, so index 2 is frame 0 of the second picture,
		// the blue part.
		list.Draw(g, 2, 21, 0, Graphics.LEFT | Graphics.TOP);
		assertArrayEquals(new int[] { W, B, B, B, B, W }, Art.row(canvas, 20, 26, 0));
	}

	@Test
	public void fillerTilesAndCutsTheLastTile() {
		Graphics g = canvas.getGraphics();
		Filler.fillWidthByImage(g, 1, 0, 12, strip);
		// The whole strip repeats from x 1; the second copy is cut after red, red, green and x 12
		// stays white.
		assertArrayEquals(new int[] { W, R, R, G, G, B, B, B, B, R, R, G, W }, Art.row(canvas, 0, 13, 0));
		ComplexPicture cp = new ComplexPicture(strip, new byte[] { 1, 1, 0, 2, 0, 2, 3 });
		Filler.fillHeightByImage(g, 20, 0, 7, cp, 0);
		int[] column = new int[8];
		for (int y = 0; y < 8; y++) column[y] = Art.rgb(canvas, 20, y);
		// The green frame repeats down x 20 for rows 0 to 6, the last copy cut, and row 7 stays
		// white.
		assertArrayEquals(new int[] { G, G, G, G, G, G, G, W }, column);
	}
}
