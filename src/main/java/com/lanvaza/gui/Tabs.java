/*
 * Shows a horizontal strip of overlapping tabs, each either text or an image, with a caller-given
 * id. The add methods cache each tab's width and extend xLastRight, the strip's right edge.
 * priorTab and nextTab move the selection, and activateTab commits it. draw scrolls the strip so
 * the selected tab stays visible, paints all tabs as inactive from right to left, then paints the
 * active tab and finally the selected one on top.
 */
package com.lanvaza.gui;

import com.cyleno.animations.ComplexPicture;
import com.cyleno.font.FontManagerEx;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tabs {
	/**
	 * Parallel vectors: element i of contentsWidth is the inactive, unselected width of tab i,
	 * including hSpace.
	 */
	Vector contents = new Vector();
	Vector contentsWidth = new Vector();
	public class tab {
		int id = 0;
		String text = null;
		Image img = null;
		boolean isText = true;
		
		private tab() {}
		
		public tab(int nid, String ntext) {
			id = nid;
			text = ntext;
			isText = true;
		}

		public tab(int nid, Image nimg) {
			id = nid;
			img = nimg;
			isText = false;
		}

	}
	
	int hSpace = 0;
	int direction = 0;
	int ActiveTab = 0;
	int SelectedTab = 0;
	
	public int tabShift = 5;
	/**
	 * Right edge of the last tab relative to the strip's x. It starts at tabShift, grows by each
	 * added tab's width minus tabShift, and draw rewrites it to scroll.
	 */
	int xLastRight = tabShift;
	
	ComplexPicture backCP = null;
	
	public Tabs(ComplexPicture cp, int hs) {
		backCP = cp;
		hSpace = hs;
	}
	
	public void addTab(int id, String s) {
		contents.addElement(new tab(id,s));
		int w = tabWidth(s,false,false);
		contentsWidth.addElement(new Integer(w));
		// Adjacent tabs overlap by tabShift, e.g. with tabShift 5, widths 40 then 30 move
		// xLastRight from 5 to 40 to 65.
		xLastRight += w-tabShift; 		
	}

	public void addTab(int id, Image im) {
		contents.addElement(new tab(id,im));
		int w = tabWidth(im,false,false);
		contentsWidth.addElement(new Integer(w));
		xLastRight += w-tabShift; 		
	}

	public void clear() {
		contents.removeAllElements();
		contentsWidth.removeAllElements();
		ActiveTab = 0;
		SelectedTab = 0;
		xLastRight = tabShift;
	}
	
	public int count() {
		return contents.size();
	}
	
	/**
	 * Moves the selection left, wrapping from the first tab to the last. On an empty strip the
	 * selection stays unchanged.
	 */
	public int priorTab() {
		if (contents.size()>0) {
			SelectedTab--;
			if (SelectedTab<0)
				SelectedTab = contents.size()-1;
		}
		return SelectedTab;
	}

	public int nextTab() {
		if (contents.size()>0) {
			SelectedTab++;
			if (SelectedTab>=contents.size())
				SelectedTab = 0;
		}
		return SelectedTab;
	}
	
	/**
	 * Returns true only when the active tab actually changes.
	 */
	public boolean activateTab() {
		if (SelectedTab!=ActiveTab) {
			ActiveTab = SelectedTab;
			return true;
		}
		return false;
	}

	/**
	 * Looks a tab up by id, not by position, and makes it both selected and active. It returns
	 * true even if that tab was already active, and false when no tab has the id.
	 */
	public boolean activateTab(int ind) {
		if (contents.size()>0) {
			for (int i=0;i<contents.size();i++) {
				tab t = (tab)contents.elementAt(i);
				if (t.id == ind) {
					SelectedTab = i;
					ActiveTab = i;
					return true;
				}
			}
			return false;
		}
		return false;
	}
	
	public int getActiveTab() {
		return ActiveTab;
	}

	public int getActiveTabID() {
		// Throws if there are no tabs, because ActiveTab stays 0 after clear.
		tab t = (tab)contents.elementAt(ActiveTab);
		return t.id;
	}
	
	public void draw(Graphics g, int x, int y, int width) {
		
		if (contents == null)
			return;
		if (contents.size()==0)
			return;
		
		int widthTillSelected = 0;
		int widthTillEnd = 0;
		int w = 0;
		int selTabWidth = ((Integer)contentsWidth.elementAt(SelectedTab)).intValue();
		
		// Both sums step by width minus tabShift; widthTillSelected includes the selected tab
		// itself, so the selected tab's right edge is xLastRight-widthTillEnd+widthTillSelected.
		for (int i=0;i<contents.size();i++) {
			widthTillEnd += ((Integer)contentsWidth.elementAt(i)).intValue()-tabShift;
			if (i<=SelectedTab)
				widthTillSelected += ((Integer)contentsWidth.elementAt(i)).intValue()-tabShift;
		}
		
		// Scrolls only as far as needed. Example: three 40-pixel tabs with tabShift 5 give
		// xLastRight 110 and widthTillEnd 105. Selecting the third tab in a 60-wide strip puts its
		// right edge at 110, past 60, so xLastRight becomes 105-105+60 = 60.
		if (xLastRight-widthTillEnd+widthTillSelected-selTabWidth<0) {
			xLastRight = widthTillEnd - widthTillSelected + selTabWidth;
		} else if (xLastRight-widthTillEnd+widthTillSelected>width) {
			xLastRight = widthTillEnd - widthTillSelected + width;
		}
		
		int xOff = xLastRight+x; 
		
		int xActive = x;
		int xSelected = x;

		// Painting right to left makes each tab cover the overlapping part of its right neighbour.
		// xOff is the current tab's right edge, and only tabs that cross the range x to x+width
		// are drawn.
		for (int i=contents.size()-1;i>=0;i--) {
			tab t = (tab)contents.elementAt(i);
			
			// draw every tab as inactive, remembering active and selected positions
			
			if (i==ActiveTab)
				xActive = xOff;
			if (i==SelectedTab)
				xSelected = xOff;
			
			if (t.isText) {
				w = tabWidth(t.text,false,false);
				if (xOff > x && xOff-w < x+width) {
					drawTab(g,t.text,xOff-w,y,x,x+width,false,false);
				}
			} else {
				w = tabWidth(t.img,false,false);
				if (xOff > x && xOff-w < x+width) {
					drawTab(g,t.img,xOff-w,y,x,x+width,false,false);
				}
			}
			xOff -= w-tabShift;
		}

		// draw active tab
		if (ActiveTab>=0 && ActiveTab<contents.size()) {
			tab t = (tab)contents.elementAt(ActiveTab);
			if (t.isText) {
				w = tabWidth(t.text,true,false);
				if (xActive > x && xActive-w < x+width) {
					drawTab(g,t.text,xActive-w,y,x,x+width,true,false);
				}
			} else {
				w = tabWidth(t.img,true,false);
				if (xActive > x && xActive-w < x+width) {
					drawTab(g,t.img,xActive-w,y,x,x+width,true,false);
				}
			}
		}
		
		// draw selected tab
		if (SelectedTab>=0 && 
		    SelectedTab<contents.size() &&
		    SelectedTab!=ActiveTab) {
			tab t = (tab)contents.elementAt(SelectedTab);
			if (t.isText) {
				w = tabWidth(t.text,false,true);
				if (xSelected > x && xSelected-w < x+width) {
					drawTab(g,t.text,xSelected-w,y,x,x+width,false,true);
				}
			} else {
				w = tabWidth(t.img,false,true);
				if (xSelected > x && xSelected-w < x+width) {
					drawTab(g,t.img,xSelected-w,y,x,x+width,false,true);
				}
			}
		}
	}

	/**
	 * Cap frames: 0 when active, whatever selected is, 6 when only selected, 3 otherwise. The
	 * image is centred vertically on half that frame's height, and the return value adds hSpace.
	 */
	public int drawTab(Graphics g, Image img, int x, int y, int minX, int maxX, boolean active, boolean selected) {
		int w = 0;
		int h = 0;
		
		if (selected) {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(6));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(6));
		} else {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(3));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(3));
		}
		
		int width = img.getWidth()+2*w;
		drawTabBack(g,x,y,width,minX,maxX,active,selected);

		g.drawImage(img,x+w,y+h/2,Graphics.LEFT|Graphics.VCENTER);
		
		return width+hSpace;
	}
	
	public int drawTab(Graphics g, String str, int x, int y, int minX, int maxX, boolean active, boolean selected) {
	
		int w = 0;
		int h = 0;
		
		if (selected) {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(6));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(6));
		} else {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(3));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(3));
		}
		
		int width = FontManagerEx.stringWidth(str)+2*w;
		drawTabBack(g,x,y,width,minX,maxX,active,selected);

		FontManagerEx.drawString(str,x+w,y+h/2,Graphics.LEFT|Graphics.VCENTER);
		
		return width+hSpace;
	}

	/**
	 * Caps are drawn where they fall, but the middle fill is clamped to minX and maxX so it never
	 * paints past the strip. It is skipped when nothing is left after clamping.
	 */
	private void drawTabBack(Graphics g, int x, int y, int width, int minX, int maxX, boolean active, boolean selected) {
		int w = 0;
		int h = 0;
		int ind = 0;
		
		if (selected) {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(6));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(6));
			ind = (active)?0:6;
		} else {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(3));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(3));
			ind = (active)?0:3;
		}
		backCP.Draw(g,ind,x,y);

		int fillX = x+w;
		int fillR = x+width-w;
		   
		if (minX>fillX) fillX = minX;
		if (fillR>maxX) fillR = maxX;
		   
		int fillW = fillR - fillX; 
		if (fillW > 0)
			backCP.FillWidthByFrame(g,ind+2,fillX,y,fillW);

		backCP.Draw(g,ind+1,x+width,y,Graphics.RIGHT|Graphics.TOP);				
	}
	
	/**
	 * Uses the same frame choice as drawTab, so the result equals drawTab's return value for the
	 * same string and flags.
	 */
	public int tabWidth(String str, boolean active, boolean selected) {
		int w = 0;
		int h = 0;
		
		if (selected) {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(6));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(6));
		} else {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(3));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(3));
		}
		
		return FontManagerEx.stringWidth(str)+2*w+hSpace;
	}
	
	public int tabWidth(Image img, boolean active, boolean selected) {
		int w = 0;
		int h = 0;
		
		if (selected) {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(6));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(6));
		} else {
			w = active?(backCP.GetWidth(0)):(backCP.GetWidth(3));
			h = active?(backCP.GetHeight(0)):(backCP.GetHeight(3));
		}
		
		return img.getWidth()+2*w+hSpace;
	}
	
	/**
	 * The strip's height is taken from frame 0, the active tab's left cap.
	 */
	public int getHeight() {
		if (backCP != null)
			return backCP.GetHeight(0);
		else
			return 0;
	}
}
