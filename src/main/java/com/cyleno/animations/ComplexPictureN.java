/*
 * Draws regions through Nokia DirectGraphics by drawing the whole sheet shifted so the chosen
 * region lands at the screen point, with the clip narrowed so only that region shows. Each Draw
 * saves the clip, narrows it to the overlap of the current clip and the region's target rectangle,
 * draws, and restores it; with no overlap nothing is drawn and the clip is left untouched.
 */
package com.cyleno.animations;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ComplexPictureN extends ComplexPicture {

	public ComplexPictureN(Image image, byte[] OPRTable) {

		super(image, OPRTable);
	}

	/**
	 * Sets the clip to the intersection of the current clip and the target rectangle, and returns
	 * false when they do not meet. Clip (0,0,100,100) and a 20x20 region at (90,10) give clip
	 * (90,10,10,20). The tests use >=, so rectangles that only touch count as meeting and produce
	 * a zero-size clip.
	 */
	private final boolean setMinimumClip(
			Graphics g, int nClipX, int nClipY, int nClipW, int nClipH, int screenX, int screenY, int width, int height) {
		if (nClipX+nClipW >= screenX && screenX + width >= nClipX && nClipY+nClipH >= screenY && screenY + height >= nClipY) {
			int x_start = ((nClipX < screenX) ? screenX : nClipX);
			int y_start = ((nClipY < screenY) ? screenY : nClipY);
			int x_end = (((nClipX+nClipW) < (screenX + width)) ? (nClipX+nClipW) : (screenX + width));
			int y_end = (((nClipY+nClipH) < (screenY + height)) ? (nClipY+nClipH) : (screenY + height));
			g.setClip(x_start, y_start, x_end-x_start, y_end-y_start);
			return true;
		}
		return false;
	}

	public final void Draw(Graphics g, DirectGraphics dg, int index, int screenX, int screenY) {

		int 	nClipX = g.getClipX();
		int 	nClipY = g.getClipY();
		int 	nClipW = g.getClipWidth();
		int 	nClipH = g.getClipHeight();

		if (setMinimumClip(g, nClipX, nClipY, nClipW, nClipH, screenX, screenY, cpWidth[index], cpHeight[index])) {
			// Shifting by the region's source position puts its top-left at the screen point; the
			// anchor applies to the position of the whole sheet.
			dg.drawImage(cpImage, screenX - cpShiftX[index], screenY - cpShiftY[index], Graphics.TOP | Graphics.LEFT, 0);
			g.setClip(nClipX, nClipY, nClipW, nClipH);
		}
	}

	public final void Draw(Graphics g, DirectGraphics dg, int index, int screenX, int screenY, int nAnchor) {

		int 	nClipX = g.getClipX();
		int 	nClipY = g.getClipY();
		int 	nClipW = g.getClipWidth();
		int 	nClipH = g.getClipHeight();

		if (setMinimumClip(g, nClipX, nClipY, nClipW, nClipH, screenX, screenY, cpWidth[index], cpHeight[index])) {
			dg.drawImage(cpImage, screenX - cpShiftX[index], screenY - cpShiftY[index], nAnchor, 0);
			g.setClip(nClipX, nClipY, nClipW, nClipH);
		}
	}

	public final void Draw(Graphics g, DirectGraphics dg, int index, int screenX, int screenY, int nAnchor, int nXF) {

		int 	nClipX = g.getClipX();
		int 	nClipY = g.getClipY();
		int 	nClipW = g.getClipWidth();
		int 	nClipH = g.getClipHeight();

		// After a quarter turn the region is cpHeight wide and cpWidth high.
		boolean turned = (nXF & 0x1FF) % 180 != 0;
		if (setMinimumClip(g, nClipX, nClipY, nClipW, nClipH, screenX, screenY,
				turned ? cpHeight[index] : cpWidth[index], turned ? cpWidth[index] : cpHeight[index])) {
			// A flip mirrors the whole sheet, so a region's offset is then measured from the far
			// edge: with W=64 and a region at x=10, 16 wide, a horizontal flip puts it at
			// 64-10-16=38.
			int W = cpImage.getWidth();
			int H = cpImage.getHeight();
			// An nXF value matching none of the cases draws nothing, but the clip is still
			// restored.
			switch(nXF) {
				case 0:
					// NONE
					dg.drawImage(cpImage, screenX - cpShiftX[index], screenY - cpShiftY[index], nAnchor, nXF);
					break;
				case DirectGraphics.FLIP_HORIZONTAL:
					// HORIZONTAL
					dg.drawImage(cpImage, screenX - (W - cpShiftX[index] - cpWidth[index]), screenY - cpShiftY[index], nAnchor, nXF);
					break;
				case DirectGraphics.ROTATE_180 | DirectGraphics.FLIP_HORIZONTAL:
					// VERTICAL
					dg.drawImage(cpImage, screenX - cpShiftX[index], screenY - (H - cpShiftY[index] - cpHeight[index]), nAnchor, nXF);
					break;
				case DirectGraphics.ROTATE_180:
					// Rotating by 180 degrees mirrors both axes, so both offsets come from the far
					// edges.
					dg.drawImage(cpImage, screenX - (W - cpShiftX[index] - cpWidth[index]), screenY - (H - cpShiftY[index] - cpHeight[index]), nAnchor, nXF);
					break;
				case DirectGraphics.ROTATE_90:
					// counter-clockwise: the region's right edge comes to the top
					dg.drawImage(cpImage, screenX - cpShiftY[index], screenY - (W - cpShiftX[index] - cpWidth[index]), nAnchor, nXF);
					break;
				case DirectGraphics.ROTATE_270:
					// clockwise: the region's bottom edge comes to the left
					dg.drawImage(cpImage, screenX - (H - cpShiftY[index] - cpHeight[index]), screenY - cpShiftX[index], nAnchor, nXF);
					break;
				case DirectGraphics.ROTATE_90 | DirectGraphics.FLIP_HORIZONTAL:
					// x and y swap places
					dg.drawImage(cpImage, screenX - cpShiftY[index], screenY - cpShiftX[index], nAnchor, nXF);
					break;
				case DirectGraphics.ROTATE_270 | DirectGraphics.FLIP_HORIZONTAL:
					// Both offsets are swapped and mirrored.
					dg.drawImage(cpImage, screenX - (H - cpShiftY[index] - cpHeight[index]), screenY - (W - cpShiftX[index] - cpWidth[index]), nAnchor, nXF);
					break;
			}
			g.setClip(nClipX, nClipY, nClipW, nClipH);
		}
	}
}
