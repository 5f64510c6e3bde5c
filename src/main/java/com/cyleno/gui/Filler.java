/*
 * Fills a horizontal or vertical span by repeating one image region with drawRegion, clipping the
 * last copy at the end coordinate. The ComplexPicture and whole-Image overloads only look up the
 * region bounds and delegate to the core methods; the width overloads always pass bytile false.
 */
package com.cyleno.gui;

import com.cyleno.animations.ComplexPicture;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Filler {


    /**
     * With bytile false, copies start at x0. For example, x0=5, x1=28, iw=10 draws full copies at
     * 5 and 15, then a 3-wide piece at 25. Nothing is drawn when x1 <= x0.
     */
    public static final void fillWidthByImage(Graphics g, int x0, int y, int x1, Image mt, int ix, int iy, int iw, int ih, boolean bytile) {		
        if (bytile!=true){
            int x3 = x0;
            while( x3+iw < x1 ){
                g.drawRegion(mt, ix, iy, iw, ih, Sprite.TRANS_NONE, x3, y, Graphics.LEFT|Graphics.TOP );
                x3 += iw;
            }
            if( (x1-x3)>0 )
                g.drawRegion(mt, ix, iy, x1-x3, ih, Sprite.TRANS_NONE, x3, y, Graphics.LEFT|Graphics.TOP );
        }else{


            // With bytile true and x0=25, iw=10, offset is 5. The first copy is the region's right
            // 5 columns at 25, and later copies start at 30, 40 from the region's left edge.
            int offset = 0;
            int startx = x0;
            // Start inside the tile so the pattern stays aligned to x = 0
            offset = x0-(startx/iw)*iw;

            while( startx+iw-offset < x1 ){
                g.drawRegion(mt, ix+offset, iy, iw-offset, ih, Sprite.TRANS_NONE, startx, y, Graphics.TOP|Graphics.LEFT );
                startx += iw-offset;
                offset = 0;
            }
            // If x1 lies inside the first tile, offset is still set, so this piece also starts
            // mid-region.
            if( (x1-startx)>0 ){
                g.drawRegion(mt, ix+offset, iy, x1-startx, ih, Sprite.TRANS_NONE, startx, y, Graphics.TOP|Graphics.LEFT );

            }
        }
    }


    /**
     * Vertical form of the untiled width fill: full copies are stacked from y0 and the last one is
     * cut to y1-y3 rows. Nothing is drawn when y1 <= y0.
     */
    public static final void fillHeightByImage(Graphics g, int x0, int y0, int y1, Image mt, int ix, int iy, int iw, int ih) {		
        int y3 = y0;
        while( y3+ih < y1 ){
            g.drawRegion(mt, ix, iy, iw, ih, Sprite.TRANS_NONE, x0, y3, Graphics.LEFT|Graphics.TOP );
            y3 += ih;
        }
        if( (y1-y3)>0 )
            g.drawRegion(mt, ix, iy, iw, y1-y3, Sprite.TRANS_NONE, x0, y3, Graphics.LEFT|Graphics.TOP );
    }

    public static final void fillWidthByImage(Graphics g, int x0, int y, int x1, ComplexPicture picture, int imgNumber){
        Image cpImage = picture.GetImage();
        fillWidthByImage(g, x0, y, x1, cpImage, picture.GetShiftX(imgNumber), picture.GetShiftY(imgNumber), picture.GetWidth(imgNumber), picture.GetHeight(imgNumber), false);
    }

    public static final void fillHeightByImage(Graphics g, int x0, int y0, int y1, ComplexPicture picture, int imgNumber){
        Image cpImage = picture.GetImage();
        fillHeightByImage(g, x0, y0, y1, cpImage, picture.GetShiftX(imgNumber), picture.GetShiftY(imgNumber), picture.GetWidth(imgNumber), picture.GetHeight(imgNumber));
    }

    public static final void fillWidthByImage(Graphics g, int x0, int y, int x1, Image mt) {		
        fillWidthByImage(g, x0, y, x1, mt, 0, 0, mt.getWidth(), mt.getHeight(), false);
    }

    public static final void fillHeightByImage(Graphics g, int x0, int y0, int y1, Image mt) {		
        fillHeightByImage(g, x0, y0, y1, mt, 0, 0, mt.getWidth(), mt.getHeight());
    }
}
