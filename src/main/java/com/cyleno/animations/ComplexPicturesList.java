/*
 * Joins several ComplexPicture sheets into one index space in the order they were added, so
 * callers draw by a single global region index. Each Draw walks the sheets, subtracting the region
 * counts of earlier sheets until the index falls inside one.
 */
package com.cyleno.animations;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ComplexPicturesList {

	/* Parameters */
	Vector	cpList = new Vector(0);

	public void addCPicture(Image image, byte[] OPRTable) {
		ComplexPicture cPicture = new ComplexPicture(image, OPRTable);
		cpList.addElement(cPicture);
	}
	
	/**
	 * With sheets of 10 and 5 regions, index 12 skips the first (curMax 10) and draws region 2 of
	 * the second; an index of 15 or more draws nothing.
	 */
	public final void Draw(Graphics g, int index, int screenX, int screenY) {
		int curMax = 0;
		ComplexPicture cPicture;
		for(int i=0; i<cpList.size(); i++) {
			cPicture = (ComplexPicture)cpList.elementAt(i);
			if(cPicture.cpShiftX.length + curMax > index) {
				cPicture.Draw(g, index - curMax, screenX, screenY);
				break;
			}
			else
				curMax += cPicture.cpShiftX.length;
		}
	}

	public final void Draw(Graphics g, int index, int screenX, int screenY, int nAnchor) {
		int curMax = 0;
		ComplexPicture cPicture;
		for(int i=0; i<cpList.size(); i++) {
			cPicture = (ComplexPicture)cpList.elementAt(i);
			if(cPicture.cpShiftX.length + curMax > index) {
				cPicture.Draw(g, index - curMax, screenX, screenY, nAnchor);
				break;
			}
			else
				curMax += cPicture.cpShiftX.length;
		}
	}

	public final void Draw(Graphics g, int index, int screenX, int screenY, int nAnchor, int nXF) {
		int curMax = 0;
		ComplexPicture cPicture;
		for(int i=0; i<cpList.size(); i++) {
			cPicture = (ComplexPicture)cpList.elementAt(i);
			if(cPicture.cpShiftX.length + curMax > index) {
				cPicture.Draw(g, index - curMax, screenX, screenY, nAnchor, nXF);
				break;
			}
			else
				curMax += cPicture.cpShiftX.length;
		}
	}
}
