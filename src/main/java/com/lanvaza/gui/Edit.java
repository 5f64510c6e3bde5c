/*
 * Draws a one-line text field as a three-part frame taken from a ComplexPicture, whose frame set
 * is chosen by state. The string is drawn inside a clip narrowed by the padding on each side.
 */
package com.lanvaza.gui;

import com.cyleno.animations.ComplexPicture;
import com.cyleno.font.FontManagerEx;

import javax.microedition.lcdui.Graphics;

public class Edit {

	public static final int ST_ACTIVE = 0;
	public static final int ST_INACTIVE = 1;
	public static final int ST_UNAVAILABLE = 2;
	
    /**
     * Base frame indices into backCP: draw uses the base frame for the left cap, base+1 for the
     * right cap and base+2 for the stretched middle.
     */
    public static final int CP_INACTIVE    = 0;	
    public static final int CP_UNAVAILABLE = 3;
    public static final int CP_ACTIVE      = 6;

    public static int padding = 5;
    
    public static void setPadding(int padding) {
    	Edit.padding = padding;
    }
    
	ComplexPicture backCP;
	int width;
	String str;
	public int state;
	
	public Edit(ComplexPicture cp, int width) {
		this.backCP = cp;
		this.width = width;
		this.state = ST_ACTIVE;
		this.str = "";
	}

	public String getString() {
		return str;
	}
	
	public void setString(String str, boolean makeWider) {
		this.str = str;
		if (makeWider)
			this.width = FontManagerEx.stringWidth(str)+2*padding;
	}

	public void draw(Graphics g, int x, int y) {
		int ind = 0;
		switch (state) {
		case ST_ACTIVE:
			ind = CP_ACTIVE; // active
			break;
		case ST_INACTIVE:
			ind = CP_INACTIVE; // inactive
			break;
		case ST_UNAVAILABLE:
			ind = CP_UNAVAILABLE; // unavailable
			break;
		}
    	
    	int w = backCP.GetWidth(ind);
    	int h = backCP.GetHeight(ind);
    	
		backCP.Draw(g,ind,x,y);
		// The fill starts right after the left cap and spans the width minus two left-cap widths,
		// so the right cap, aligned to x+width, closes the field.
		backCP.FillWidthByFrame(g,ind+2,x+w,y,width-2*w);
		backCP.Draw(g,ind+1,x+width,y,Graphics.RIGHT|Graphics.TOP);
		
		// The current clip is saved before it is narrowed so that long text is cut at the padding,
		// then restored so later drawing is unaffected.
		Clipper.pushClip(g);
		g.clipRect(x+padding,y,width-2*padding,h);
		FontManagerEx.drawString(str,x+padding,y,0);
		Clipper.popClip(g);
		
	}
	
	
}
