/*
 * Stand-in for the Nokia UI API's DirectUtils, which no package registry serves: it hands out a
 * DirectGraphics that draws through MIDP 2.0 Graphics.drawRegion with the matching Sprite transform.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Only getDirectGraphics is given here; Nokia's DirectUtils also creates images.
 */
public class DirectUtils {

	// Sprite transforms: a mirror, then a clockwise turn of 0, 90, 180 or 270 degrees.
	private static final int[] PLAIN = { Sprite.TRANS_NONE, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270 };
	private static final int[] MIRRORED = { Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270 };

	public static DirectGraphics getDirectGraphics(final Graphics g) {
		return new DirectGraphics() {
			public void drawImage(Image img, int x, int y, int anchor, int manipulation) {
				boolean mirror = (manipulation & FLIP_HORIZONTAL) != 0;
				// A counter-clockwise turn is the clockwise turn by the rest of the circle.
				int quarters = 4 - ((manipulation & 0x1FF) % 360) / 90;
				// A vertical flip is a mirror turned by 180 degrees.
				if ((manipulation & FLIP_VERTICAL) != 0) {
					mirror = !mirror;
					quarters += 2;
				}
				int transform = (mirror ? MIRRORED : PLAIN)[quarters % 4];
				g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
			}
		};
	}
}
