package testsupport;

import com.cyleno.font.FontManagerEx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Test data drawn in code: images, picture tables and fonts. */
public class Art {
	/** A w x h image filled with one colour. */
	public static Image filled(int w, int h, int color) {
		Image img = Image.createImage(w, h);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return img;
	}

	/** An image of vertical bands, band i widths[i] wide and colors[i] coloured. */
	public static Image bands(int h, int[] widths, int[] colors) {
		int w = 0;
		for (int i = 0; i < widths.length; i++) w += widths[i];
		Image img = Image.createImage(w, h);
		Graphics g = img.getGraphics();
		// x advances by each band's width, so the bands sit side by side.
		for (int i = 0, x = 0; i < widths.length; x += widths[i++]) {
			g.setColor(colors[i]);
			g.fillRect(x, 0, widths[i], h);
		}
		return img;
	}

	public static int rgb(Image img, int x, int y) {
		int[] p = new int[1];
		img.getRGB(p, 0, 1, x, y, 1, 1);
		// The mask drops alpha so that colours compare as plain RGB.
		return p[0] & 0xFFFFFF;
	}

	/** The row y of img from x0 to x1 (exclusive) as colours. */
	public static int[] row(Image img, int x0, int x1, int y) {
		int[] p = new int[x1 - x0];
		img.getRGB(p, 0, p.length, x0, y, p.length, 1);
		for (int i = 0; i < p.length; i++) p[i] &= 0xFFFFFF;
		return p;
	}

	/** A type 1 picture table: each frame as {x, y, w, h}. */
	public static byte[] table1(int[][] frames) {
		// The layout is type 1, the frame count, then for each frame its index and x, y, w, h.
		// Every value is cast to a byte, so each one must fit in 8 bits.
		byte[] t = new byte[2 + 5 * frames.length];
		t[0] = 1;
		t[1] = (byte)frames.length;
		for (int i = 0; i < frames.length; i++) {
			t[2 + 5 * i] = (byte)i;
			for (int j = 0; j < 4; j++) t[3 + 5 * i + j] = (byte)frames[i][j];
		}
		return t;
	}

	/**
	 * Loads font id: glyph i of the alphabet is cut widths[i] wide, side by side, cellH high, from
	 * an image where it has colors[i]; the space is space wide.
	 */
	public static void font(int id, String alphabet, int[] widths, int space, int cellH, int[] colors) throws Exception {
		// ISO-8859-1 keeps one byte per character: the alphabet on one line, then the space width.
		byte[] ini = (alphabet + "\r\n" + space + "\r").getBytes("ISO-8859-1");
		// Each glyph takes four shorts: x, y (always 0), width and height.
		short[] cuts = new short[4 * widths.length];
		byte[] alpha = new byte[2 + 2 * widths.length];
		alpha[0] = 8;
		alpha[1] = (byte)cellH;
		int x = 0;
		for (int i = 0; i < widths.length; x += widths[i++]) {
			cuts[4 * i] = (short)x;
			cuts[4 * i + 2] = (short)widths[i];
			cuts[4 * i + 3] = (short)cellH;
		}
		// The image comes from the same widths as the cuts, so each cut covers exactly one band.
		FontManagerEx.loadFont(ini, cuts, alpha, bands(cellH, widths, colors), id, Art.class);
	}
}
