/*
 * Saves and restores Graphics clip rectangles in static storage shared by all callers, so each
 * pushClip must be matched by a popClip in reverse order to get back the rectangle it saved.
 */
package com.lanvaza.gui;

import javax.microedition.lcdui.Graphics;

public class Clipper {


    public static final int DEFAULT_DEPTH = 4;

	private static int depth = DEFAULT_DEPTH;
	private static int index = 0;
	private static int[][] clip = new int[4][];

   private static final int X = 0;
   private static final int Y = 1;
   private static final int W = 2;
   private static final int H = 3;
	
	static {
		for (int i=0;i<4;i++)
			clip[i] = new int[depth];
	}
	
	public static void pushClip(Graphics g) {
		clip[X][index] = g.getClipX();
		clip[Y][index] = g.getClipY();
		clip[W][index] = g.getClipWidth();
		clip[H][index] = g.getClipHeight();
		
		// After depth pushes the index wraps to 0, so later pushes overwrite the oldest saved
		// rectangles.
		if (index<(depth-1))
			index++;
		else {
			index = 0;
			System.out.println("Clipper.pushClip: clip buffer is full (depth "+depth+")");
		}
	}
	
	public static void popClip(Graphics g) {
		if (index>0)
			index--;
		else
			index = depth-1;
		
		g.setClip(clip[X][index],clip[Y][index],clip[W][index],clip[H][index]);
	}
	
}
