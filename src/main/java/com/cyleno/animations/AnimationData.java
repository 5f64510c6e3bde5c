/*
 * Parses a packed byte table of animation frames, where each frame is a list of parts that place
 * regions of a ComplexPicture at x/y offsets, and records each frame's bounding width and height.
 * The ComplexPicture must already be loaded, because each part's size is looked up in its cpWidth
 * and cpHeight tables during parsing. Type 1 uses one-byte fields and type 2 uses big-endian
 * two-byte fields; any other type leaves the frame count at 0, so all arrays are empty.
 */
package com.cyleno.animations;

public class AnimationData {

	/* Animations */
	int[]		AnimWidth = null;
	int[]		AnimHeight = null;
	int[]		AnimShiftX = null;
	int[]		AnimShiftY = null;
	int[][]		AnimIndex = null;
	int[][]		AnimPartX = null;
	int[][]		AnimPartY = null;
	
	int			totalWidth = 0;
	int			totalHeight = 0;
	
	//------------------------------------------------------------------------------------

	/* Load data */
	public void loadANM(byte[] res_byte, ComplexPicture cp) {

		// Defaults to the one-byte format, which allows at most 255 frames and 255 parts per
		// frame.
		loadANM(res_byte, 1, cp);

	}
	
	//------------------------------------------------------------------------------------

	/* Load data */
	public void loadANM(byte[] res_byte, int type, ComplexPicture cp)
	{
		int size = 0;
		int count;
		int ind = 0;

		if (res_byte != null) {
			if(type == 1) {
				size = res_byte[ind++] & 0xff;
			} else if (type == 2) {
				// Unsigned big-endian 16 bits: bytes 0x01, 0x02 give 258 frames.
				size = ((res_byte[ind++] & 0xff) << 8) | (res_byte[ind++] & 0xff);
				size &= 0xffff;
			}

			AnimWidth = new int[size]; AnimHeight = new int[size];
			AnimShiftX = new int[size]; AnimShiftY = new int[size];
			AnimIndex = new int[size][];
			AnimPartX = new int[size][]; AnimPartY = new int[size][];

			for(int i=0; i<size; i++) {
				count = 0;
				if(type == 1) {
					count = res_byte[ind++] & 0xff;
					// Shift bytes are read signed, so 0xFF gives -1.
					AnimShiftX[i] = (res_byte[ind++]);
					AnimShiftY[i] = (res_byte[ind++]);
				} else if (type == 2) {
					count = ((res_byte[ind++] & 0xff) << 8) | (res_byte[ind++] & 0xff);
					count &= 0xffff;
					// The short cast keeps the sign of the 16-bit value: bytes 0xFF, 0xFE give -2.
					AnimShiftX[i] = (short)((res_byte[ind++] << 8) | (res_byte[ind++] & 0xff));
					AnimShiftY[i] = (short)((res_byte[ind++] << 8) | (res_byte[ind++] & 0xff));
				}
				AnimIndex[i] = new int[count];
				AnimPartX[i] = new int[count]; AnimPartY[i] = new int[count];
				// Bounds start at 0, so a part at a negative offset cannot enlarge them: parts at
				// x=-4 width 10 and x=8 width 5 give width 13.
				AnimWidth[i] = 0; AnimHeight[i] = 0;
				for(int j=0; j<count; j++) {
					if(type == 1) {
						AnimIndex[i][j] = res_byte[ind++] & 0xff;
						AnimPartX[i][j] = res_byte[ind++];
						AnimPartY[i][j] = res_byte[ind++];
					} else if (type == 2) {
						AnimIndex[i][j] = ((res_byte[ind++] & 0xff) << 8) | (res_byte[ind++] & 0xff);
						AnimIndex[i][j] &= 0xffff;
						AnimPartX[i][j] = (short)((res_byte[ind++] << 8) | (res_byte[ind++] & 0xff));
						AnimPartY[i][j] = (short)((res_byte[ind++] << 8) | (res_byte[ind++] & 0xff));
					}
					if (AnimPartX[i][j]+cp.cpWidth[AnimIndex[i][j]] > AnimWidth[i])
						AnimWidth[i] = AnimPartX[i][j]+cp.cpWidth[AnimIndex[i][j]];
					if (AnimPartY[i][j]+cp.cpHeight[AnimIndex[i][j]] > AnimHeight[i])
						AnimHeight[i] = AnimPartY[i][j]+cp.cpHeight[AnimIndex[i][j]];
				}
			}
		}
	}

}
