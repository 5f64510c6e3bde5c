/*
 * Holds one image sheet and a table of rectangular regions (source x, source y, width, height)
 * parsed from a byte table, and draws a region by its index. The constructor parses the table
 * straight away, so the region arrays exist before any draw call. The Get methods return 0 for a
 * missing table or an out-of-range index, while the Draw methods index the arrays directly.
 */
package com.cyleno.animations;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ComplexPicture {

	/* Parameters */
	protected Image			cpImage = null;
	protected int[]			cpShiftX = null;
	protected int[]			cpShiftY = null;
	protected int[]			cpWidth = null;
	protected int[]			cpHeight = null;
	
	public ComplexPicture(Image image, byte[] OPRTable) {
		cpImage = image;
		loadOPR(OPRTable);
	}

	public Image GetImage()	{
		return cpImage;
	}
	public int GetShiftX(int num) {
		return ((cpShiftX != null) && (num >= 0) && (num < cpShiftX.length)) ? cpShiftX[num] : 0;	    
	}
	public int GetShiftY(int num) {
		return ((cpShiftY != null) && (num >= 0) && (num < cpShiftY.length)) ? cpShiftY[num] : 0;	    
	}
	public int GetWidth(int num) {
		return ((cpWidth != null) && (num >= 0) && (num < cpWidth.length)) ? cpWidth[num] : 0;	    
	}
	public int GetHeight(int num) {
		return ((cpHeight != null) && (num >= 0) && (num < cpHeight.length)) ? cpHeight[num] : 0;	    
	}

	protected void loadOPR(byte[] res_byte) {
		
		if (res_byte != null) {

			// The first byte selects the record format and the second, read unsigned, is the
			// region count.
			int tmp = 0, counter = 0, counter_max = 0, type = res_byte[counter++];
			
			int size = res_byte[counter++] & 0xff;

			cpShiftX = new int[size]; cpShiftY = new int[size];
			cpWidth = new int[size]; cpHeight = new int[size];
				
			switch(type) {
				case 1:
					// Reading starts at offset 2, so after k records counter is 2+5k and the loop
					// stops once that reaches 5*size, which happens after exactly size records:
					// for size 3 the records start at 2, 7 and 12. Each record names its own slot
					// first, so records may come in any order and unnamed slots stay 0.
					counter_max = 5 * size;
					while(counter < counter_max) {
						tmp = (res_byte[counter++] & 0xff);
						cpShiftX[tmp] = (res_byte[counter++] & 0xff);
						cpShiftY[tmp] = (res_byte[counter++] & 0xff);
						cpWidth[tmp] = (res_byte[counter++] & 0xff);
						cpHeight[tmp] = (res_byte[counter++] & 0xff);
					}
					break;
				case 2:
					// Same scheme with ten-byte records: counter is 2+10k, which reaches 10*size
					// after size records.
					counter_max = 10 * size;
					while(counter < counter_max) {
						// All type 2 fields are unsigned big-endian 16-bit values.
						tmp = (((res_byte[counter++] & 0xff) << 8) | (res_byte[counter++] & 0xff));
						cpShiftX[tmp] = (((res_byte[counter++] & 0xff) << 8) | (res_byte[counter++] & 0xff));
						cpShiftY[tmp] = (((res_byte[counter++] & 0xff) << 8) | (res_byte[counter++] & 0xff));
						cpWidth[tmp] = (((res_byte[counter++] & 0xff) << 8) | (res_byte[counter++] & 0xff));
						cpHeight[tmp] = (((res_byte[counter++] & 0xff) << 8) | (res_byte[counter++] & 0xff));
					}
					break;
			}
		}
	}

	/**
	 * Tiles one region along a strip width pixels wide, replacing the clip with the strip until
	 * the saved clip is restored. The step is the region width capped at width: a 16-wide region
	 * over width 40 draws at 0, 16 and 32, and the clip cuts the last copy. A zero-width region
	 * draws nothing.
	 */
	public final void FillWidthByFrame(Graphics g, int index, int screenX, int screenY, int width) {
		int step = 0;
		int start = cpWidth[index];
		if (start > width)
			start = width;
		if (width > 0) {
			int 	nClipX = g.getClipX();
			int 	nClipY = g.getClipY();
			int 	nClipW = g.getClipWidth();
			int 	nClipH = g.getClipHeight();
			g.setClip(screenX, screenY, width, cpHeight[index]);
			while (start > 0) {
				Draw(g, index, screenX+step, screenY);
				step += start;
				if (step >= width)
					break;
			}
			g.setClip(nClipX, nClipY, nClipW, nClipH);
		}
	}

	public final void Draw(Graphics g, int index, int screenX, int screenY) {
		g.drawRegion(cpImage, cpShiftX[index], cpShiftY[index], cpWidth[index], cpHeight[index], Sprite.TRANS_NONE, screenX, screenY, Graphics.TOP | Graphics.LEFT);
	}

	public final void Draw(Graphics g, int index, int screenX, int screenY, int nAnchor) {
		g.drawRegion(cpImage, cpShiftX[index], cpShiftY[index], cpWidth[index], cpHeight[index], Sprite.TRANS_NONE, screenX, screenY, nAnchor);
	}

	/**
	 * nXF is passed to drawRegion as its Sprite transform.
	 */
	public final void Draw(Graphics g, int index, int screenX, int screenY, int nAnchor, int nXF) {
		g.drawRegion(cpImage, cpShiftX[index], cpShiftY[index], cpWidth[index], cpHeight[index], nXF, screenX, screenY, nAnchor);
	}
}
