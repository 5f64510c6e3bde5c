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
		assertArrayEquals(new int[] { 8, 7 }, anim.AnimWidth);
		assertArrayEquals(new int[] { 4, 6 }, anim.AnimHeight);
		AnimationComplexPictureN anim2 = new AnimationComplexPictureN(strip, Art.table1(new int[][] { { 0, 0, 4, 4 }, { 4, 0, 4, 4 } }), 1);
		anim2.loadANM(ANM2, 2);
		assertArrayEquals(anim.AnimWidth, anim2.AnimWidth);
		assertArrayEquals(anim.AnimHeight, anim2.AnimHeight);
		assertArrayEquals(new int[] { -4, 3 }, anim2.AnimPartX[1]);
		assertArrayEquals(anim.AnimShiftX, anim2.AnimShiftX);
	}

	@Test
	public void sequencesGiveTheStepAtATime() {
		assertEquals(-1, anim.getFrame(0, 0, true));
		// steps: frame 0 for 100, frame 1 for 0, frame 0 for 300
		anim.loadANS(0, new byte[] { 3, 0, 0, 100, 0, 1, 0, 0, 0, 0, 0, 0x2C, 1 });
		assertEquals(0, anim.getFrame(0, 99, false));
		assertEquals(2, anim.getFrame(0, 100, false));
		assertEquals(-1, anim.getFrame(0, 400, false));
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
		assertArrayEquals(new int[] { W, R, R, G, G, B, B, B, B, W }, Art.row(canvas, 9, 19, 0));
		anim.DrawFrame(g, dg, 0, 10, 5, Graphics.TOP | Graphics.LEFT, 2);
		assertArrayEquals(new int[] { W, B, B, B, B, G, G, R, R, W }, Art.row(canvas, 1, 11, 5));
		anim.DrawFrame(g, dg, 0, 40, 10, Graphics.TOP | Graphics.RIGHT);
		assertArrayEquals(new int[] { W, R, R, G, G, B, B, B, B }, Art.row(canvas, 31, 40, 10));
		assertEquals(40, g.getClipWidth());

		// the same picture with the geometry of a separate resource
		AnimationData ad = new AnimationData();
		ad.loadANM(ANM1, anim);
		anim.DrawFrame(g, dg, 1, 20, 20, ad);
		assertArrayEquals(new int[] { W, R, R, G, G, W, W, W, B, B, B, B, W }, Art.row(canvas, 16, 29, 22));
		assertEquals(W, Art.rgb(canvas, 24, 21));
		assertEquals(B, Art.rgb(canvas, 24, 25));
	}
}
