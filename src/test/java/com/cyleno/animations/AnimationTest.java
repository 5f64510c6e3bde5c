/*
 * Checks AnimationComplexPictureN, a picture strip split into parts and arranged into frames:
 * loading frame tables in two byte formats, turning a time into a sequence step, drawing at
 * anchors, mirrored or turned by a filter, and drawing with the geometry from a separate
 * AnimationData. The 8-pixel strip is red, green, then blue, cut into two 4 by 4 parts.
 */
package com.cyleno.animations;

import static org.junit.Assert.*;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import testsupport.Art;
import testsupport.Device;

public class AnimationTest {
	static final int R = 0xff0000, G = 0x00ff00, B = 0x0000ff, W = 0xffffff;
	// frame 0: parts 0 [R R G G] and 1 [B B B B] side by side; frame 1: shifted by 1, part 0 at
	// x -4, part 1 at x 3 and y 2
	static final byte[] ANM1 = { 2, 2, 0, 0, 0, 0, 0, 1, 4, 0, 2, 1, 0, 0, -4, 0, 1, 3, 2 };
	static final byte[] ANM2 = { 0, 2, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 4, 0, 0,
			0, 2, 0, 1, 0, 0, 0, 0, -1, -4, 0, 0, 0, 1, 0, 3, 0, 2 };
	Image strip;
	AnimationComplexPictureN anim;

	@Before
	public void setUp() throws Exception {
		Device.init();
		strip = Art.bands(4, new int[] { 2, 2, 4 }, new int[] { R, G, B });
		anim = new AnimationComplexPictureN(strip, Art.table1(new int[][] { { 0, 0, 4, 4 }, { 4, 0, 4, 4 } }), 2);
	}

	@Test
	public void loadsFramesOfBothTypesWithNegativeOffsets() {
		anim.loadANM(ANM1);
		// Part 1 of frame 1 sits at y 2 and is 4 high, giving height 6.
		assertArrayEquals(new int[] { 8, 7 }, anim.AnimWidth);
		assertArrayEquals(new int[] { 4, 6 }, anim.AnimHeight);
		AnimationComplexPictureN anim2 = new AnimationComplexPictureN(strip, Art.table1(new int[][] { { 0, 0, 4, 4 }, { 4, 0, 4, 4 } }), 1);
		anim2.loadANM(ANM2, 2);
		// Both formats must produce the same frame sizes and shifts.
		assertArrayEquals(anim.AnimWidth, anim2.AnimWidth);
		assertArrayEquals(anim.AnimHeight, anim2.AnimHeight);
		assertArrayEquals(new int[] { -4, 3 }, anim2.AnimPartX[1]);
		assertArrayEquals(anim.AnimShiftX, anim2.AnimShiftX);
	}

	@Test
	public void sequencesGiveTheStepAtATime() {
		// Before any sequence is loaded the result is -1.
		assertEquals(-1, anim.getFrame(0, 0, true));
		// steps: frame 0 for 100, frame 1 for 0, frame 0 for 300
		anim.loadANS(0, new byte[] { 3, 0, 0, 100, 0, 1, 0, 0, 0, 0, 0, 0x2C, 1 });
		// The steps last 100, 0 and 300, 400 in all: at 99 the first step is current, at 100 the
		// zero-length step is passed over to step 2, and at 400 a non-looping sequence has ended
		// with -1.
		assertEquals(0, anim.getFrame(0, 99, false));
		assertEquals(2, anim.getFrame(0, 100, false));
		assertEquals(-1, anim.getFrame(0, 400, false));
		// Looping takes the time modulo 400: 450 gives 50, step 0, and 799 gives 399, step 2.
		assertEquals(0, anim.getFrame(0, 450, true));
		assertEquals(2, anim.getFrame(0, 799, true));
	}

	@Test
	public void drawsFramesAnchoredAndMirrored() {
		anim.loadANM(ANM1);
		Image canvas = Art.filled(40, 30, W);
		Graphics g = canvas.getGraphics();
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		anim.DrawFrame(g, dg, 0, 10, 0);
		// Frame 0 drawn at x 10 puts red at 10 and 11, green at 12 and 13, and blue from 14 to 17.
		assertArrayEquals(new int[] { W, R, R, G, G, B, B, B, B, W }, Art.row(canvas, 9, 19, 0));
		anim.DrawFrame(g, dg, 0, 10, 5, Graphics.TOP | Graphics.LEFT, 2);
		// Filter 2 mirrors the frame left to right, so blue comes first.
		assertArrayEquals(new int[] { W, B, B, B, B, G, G, R, R, W }, Art.row(canvas, 1, 11, 5));
		anim.DrawFrame(g, dg, 0, 40, 10, Graphics.TOP | Graphics.RIGHT);
		// With RIGHT at x 40 the 8-pixel frame covers 32 to 39.
		assertArrayEquals(new int[] { W, R, R, G, G, B, B, B, B }, Art.row(canvas, 31, 40, 10));
		// The clip is unchanged after the draw.
		assertEquals(40, g.getClipWidth());

		// the same picture with the geometry of a separate resource
		AnimationData ad = new AnimationData();
		ad.loadANM(ANM1, anim);
		anim.DrawFrame(g, dg, 1, 20, 20, ad);
		// Frame 1 from AnimationData: part 0 at x 16, then a gap, then part 1 from x 24.
		assertArrayEquals(new int[] { W, R, R, G, G, W, W, W, B, B, B, B, W }, Art.row(canvas, 16, 29, 22));
		assertEquals(W, Art.rgb(canvas, 24, 21));
		// Part 1 is lowered by 2, so x 24 is white just under the top and blue further down.
		assertEquals(B, Art.rgb(canvas, 24, 25));
	}

	@Test
	public void drawsEveryFilterAsThePlainFrameMoved() {
		// every pixel of the picture has its own colour, so no part is symmetric
		int[] rgb = new int[10 * 7];
		// Each pixel gets its own colour from its position, so a wrongly turned or mirrored part
		// cannot match by chance.
		for (int i = 0; i < rgb.length; i++) rgb[i] = 0xff000080 | (20 + i % 10 * 20) << 8 | (20 + i / 10 * 20) << 16;
		AnimationComplexPictureN turning = new AnimationComplexPictureN(Image.createRGBImage(rgb, 10, 7, false),
				Art.table1(new int[][] { { 1, 1, 4, 2 }, { 6, 0, 3, 5 } }), 1);
		// one frame shifted by (1, -2): part 0 (4 x 2) at (0, 0), part 1 (3 x 5) at (4, 1)
		byte[] anm = { 1, 2, 1, -2, 0, 0, 0, 1, 4, 1 };
		turning.loadANM(anm);
		AnimationData ad = new AnimationData();
		ad.loadANM(anm, turning);
		// Form 0 draws from the picture's own table at top left; form 1 from AnimationData at
		// bottom right.
		for (int form = 0; form < 2; form++) {
			int anchor = form == 0 ? Graphics.TOP | Graphics.LEFT : Graphics.BOTTOM | Graphics.RIGHT;
			AnimationData data = form == 0 ? null : ad;
			int[] plain = frame(turning, data, anchor, 0);
			int drawn = 0;
			for (int i = 0; i < plain.length; i++) drawn += plain[i] == W ? 0 : 1;
			// 4 by 2 plus 3 by 5 gives 23 drawn pixels, so no part is clipped or overlapping.
			assertEquals(4 * 2 + 3 * 5, drawn);
			for (int filter = 0; filter < 8; filter++) {
				// each pixel (x, y) from the screen point moves as the filter says
				int[] expected = new int[40 * 40];
				java.util.Arrays.fill(expected, W);
				for (int i = 0; i < plain.length; i++) {
					if (plain[i] == W) continue;
					int x = i % 40 - 20, y = i / 40 - 20;
					// Filters 4 to 7 swap the axes first; then x is mirrored for 2, 3, 5 and 7 and
					// y for 1, 3, 6 and 7. Mirroring is -1 - x because a pixel spans x to x + 1:
					// with filter 2, the pixel at offset 3 lands at offset -4.
					if (filter >= 4) { int t = x; x = y; y = t; }
					if (filter == 2 || filter == 3 || filter == 5 || filter == 7) x = -1 - x;
					if (filter == 1 || filter == 3 || filter >= 6) y = -1 - y;
					expected[(20 + y) * 40 + 20 + x] = plain[i];
				}
				assertArrayEquals("form " + form + " filter " + filter, expected, frame(turning, data, anchor, filter));
			}
		}
	}

	/**
	 * Draws frame 0 at (20, 20) on a white 40 by 40 canvas and returns its pixels with alpha
	 * masked off.
	 */
	static int[] frame(AnimationComplexPictureN anim, AnimationData ad, int anchor, int filter) {
		Image canvas = Art.filled(40, 40, W);
		Graphics g = canvas.getGraphics();
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		if (ad == null) anim.DrawFrame(g, dg, 0, 20, 20, anchor, filter);
		else anim.DrawFrame(g, dg, 0, 20, 20, anchor, filter, ad);
		int[] p = new int[40 * 40];
		canvas.getRGB(p, 0, 40, 0, 0, 40, 40);
		for (int i = 0; i < p.length; i++) p[i] &= 0xFFFFFF;
		return p;
	}
}
