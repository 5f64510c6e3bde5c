/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no package registry serves: only the
 * members this project calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Only drawImage is declared here; Nokia's interface has more members.
 */
public interface DirectGraphics {
	int FLIP_HORIZONTAL = 0x2000;
	int FLIP_VERTICAL = 0x4000;
	/** Rotations turn counter-clockwise. */
	int ROTATE_90 = 90;
	int ROTATE_180 = 180;
	int ROTATE_270 = 270;

	/**
	 * Draws img flipped, then rotated, as manipulation says; the anchor places the result.
	 */
	void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
