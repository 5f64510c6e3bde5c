/*
 * Loads frame layouts and timed frame sequences from byte buffers, and draws animation frames
 * built from parts of the parent ComplexPictureN. loadANM fills a part list for each frame, with
 * offsets and a computed bounding width and height. loadANS fills one sequence slot with frame
 * indices, step durations and their sum. getFrame turns an elapsed time into a step of a sequence,
 * Draw maps that step to a frame, and DrawFrame places each part from an anchor and one of eight
 * transforms before passing it to the parent's Draw with a TOP|LEFT anchor. loadANM must run
 * before a frame is drawn, and a slot must be loaded through loadANS before getFrame returns
 * anything but -1.
 */
package com.cyleno.animations;

import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Builds on the parent's cpWidth and cpHeight, used here as the width and height of each part, and
 * on its Draw, which renders one part; this class groups several parts into each frame.
 */
public class AnimationComplexPictureN extends ComplexPictureN {
    /**
     * Width of each frame: the largest right edge (part X plus part width) over the frame's parts,
     * never below 0. AnimHeight holds the same value for bottom edges.
     */
    int AnimWidth[] = null;
    int AnimHeight[] = null;
    /**
     * Offset of each frame, added to every part offset of that frame when drawing. AnimShiftY is
     * the vertical counterpart.
     */
    int AnimShiftX[] = null;
    int AnimShiftY[] = null;
    /**
     * For frame i, AnimIndex[i][j] is the part drawn as the j-th layer, at AnimPartX[i][j] and
     * AnimPartY[i][j] from the frame origin. loadANM gives the three inner arrays the same length.
     */
    int AnimIndex[][] = null;
    int AnimPartX[][] = null;
    int AnimPartY[][] = null;
    /**
     * Indexed by sequence slot, then by step, this holds the frame drawn at that step. The inner
     * arrays stay null until loadANS fills the slot.
     */
    public int AnimSequenceIndex[][] = null;
    /**
     * Duration of each step, in the same units as the time passed to getFrame.
     */
    public int AnimSequenceTime[][] = null;
    /**
     * Sum of a slot's step durations, used by getFrame as the length of one pass.
     */
    public long AnimSequenceTotalTime[] = null;
    
    /**
     * The parent constructor runs first with img and res_byte. ansCount fixes the number of
     * sequence slots, so valid slot indices run from 0 to ansCount-1.
     */
    public AnimationComplexPictureN(Image img, byte[] res_byte, int ansCount) {
        super(img, res_byte);
        // Only the outer arrays are allocated here. getFrame treats a slot whose inner array is
        // still null as unloaded.
        AnimSequenceIndex = new int[ansCount][];
        AnimSequenceTime = new int[ansCount][];
        AnimSequenceTotalTime = new long[ansCount];
    }
  
    public void loadANM(byte[] res_byte) {
        // Reads the byte-sized layout, type 1.
        loadANM(res_byte, 1);
    }
    
    // type 1: byte-sized fields, type 2: big-endian 16-bit fields
    public void loadANM(byte[] res_byte, int type) {
        // A null buffer leaves every array as it was. Any type other than 1 or 2 reads a size of
        // 0, so all arrays become empty and DrawFrame draws nothing.
        if (res_byte != null) {
            int size = 0, count = 0, ind = 0;
            if (type == 1) {
                // Type 1 has one unsigned frame count. Each frame then holds an unsigned part
                // count and signed X and Y shifts, and each part an unsigned part index and signed
                // X and Y. Counts and indices reach 255 and offsets range from -128 to 127.
                size = res_byte[ind] & 0xFF; ind++;
            } else if (type == 2) {
                // Type 2 uses two big-endian bytes per field. Counts and part indices are unsigned
                // up to 65535; for example, bytes 0x01 0x2C give 300.
                size = ((res_byte[ind] & 0xFF)<<8 | (res_byte[ind +1] & 0xFF)) & 0xFFFF; ind += 2;
            }
            AnimWidth = new int[size];
            AnimHeight = new int[size];
            AnimShiftX = new int[size];
            AnimShiftY = new int[size];
            AnimIndex = new int[size][];
            AnimPartX = new int[size][];
            AnimPartY = new int[size][];
            // ind only moves forward through the buffer. A buffer shorter than its counts promise
            // throws ArrayIndexOutOfBoundsException partway through, leaving the arrays partly
            // filled.
            for (int i = 0; i < size; i++) {
                if (type == 1) {
                    count = res_byte[ind] & 0xFF; ind++;
                    // There is no mask here, so the byte is read as signed: 0xFE gives a shift of
                    // -2.
                    AnimShiftX[i] = res_byte[ind]; ind++;
                    AnimShiftY[i] = res_byte[ind]; ind++;
                } else if (type == 2) {
                    count = ((res_byte[ind] & 0xFF)<<8 | (res_byte[ind +1] & 0xFF)) & 0xFFFF; ind += 2;
                    // The short cast keeps the sign of the 16-bit value: 0xFF 0xF6 gives -10
                    // instead of 65526.
                    AnimShiftX[i] = (short)((res_byte[ind] & 0xFF)<<8 | (res_byte[ind +1] & 0xFF)); ind += 2;
                    AnimShiftY[i] = (short)((res_byte[ind] & 0xFF)<<8 | (res_byte[ind +1] & 0xFF)); ind += 2;
                }
                AnimIndex[i] = new int[count];
                AnimPartX[i] = new int[count];
                AnimPartY[i] = new int[count];
                // The bounds start at 0 and only grow, so parts at negative offsets never shrink
                // them. AnimShiftX and AnimShiftY are not included in the bounds.
                AnimWidth[i] = 0;
                AnimHeight[i] = 0;
                for (int j = 0; j < count; j++) {
                    if (type == 1) {
                        AnimIndex[i][j] = res_byte[ind] & 0xFF;
                        AnimPartX[i][j] = res_byte[ind + 1];
                        AnimPartY[i][j] = res_byte[ind + 2];
                        ind += 3;
                    } else if (type == 2) {
                        AnimIndex[i][j] = ((res_byte[ind] & 0xFF)<<8 | (res_byte[ind +1] & 0xFF)) & 0xFFFF; ind += 2;
                        AnimPartX[i][j] = (short)((res_byte[ind] & 0xFF)<<8 | (res_byte[ind +1] & 0xFF)); ind += 2;
                        AnimPartY[i][j] = (short)((res_byte[ind] & 0xFF)<<8 | (res_byte[ind +1] & 0xFF)); ind += 2;
                    }
                    // The right edge of this part comes from the frame origin, so cpWidth and
                    // cpHeight need an entry for every part index the buffer names. For example,
                    // parts at X 5 with width 10 and at X 2 with width 6 give edges 15 and 8, so
                    // AnimWidth is 15.
                    if (AnimPartX[i][j] + cpWidth[AnimIndex[i][j]] > AnimWidth[i]) {
                        AnimWidth[i] = AnimPartX[i][j] + cpWidth[AnimIndex[i][j]];
                    }
                    if (AnimPartY[i][j] + cpHeight[AnimIndex[i][j]] > AnimHeight[i]) {
                        AnimHeight[i] = AnimPartY[i][j] + cpHeight[AnimIndex[i][j]];
                    }
                }
                
            }
        }
    }
          
    // frame index and time are little-endian 16-bit values
    public void loadANS(int index, byte[] res_byte) {
        // A null buffer leaves the slot unloaded. The first byte is an unsigned step count (at
        // most 255), followed by four bytes per step. index must be a slot below the ansCount
        // given to the constructor.
        if (res_byte != null) {
            int size = res_byte[0] & 0xFF;
            AnimSequenceIndex[index] = new int[size];
            AnimSequenceTime[index] = new int[size];
            // The total is reset before summing, so reloading a slot does not add to the old
            // total.
            AnimSequenceTotalTime[index] = 0;
            int ind = 1;
            for (int i = 0; i < size; i++) {
                // The low byte comes first, so 0x10 0x02 gives 0x0210 = 528. Frame index and
                // duration are both unsigned, from 0 to 65535.
                AnimSequenceIndex[index][i] = (res_byte[ind] & 0xFF) + ((res_byte[ind + 1] & 0xFF) << 8); ind += 2;
                AnimSequenceTime[index][i] = (res_byte[ind] & 0xFF) + ((res_byte[ind + 1] & 0xFF) << 8); ind += 2;
                // The total is a long, so it cannot overflow for 255 steps of up to 65535 each.
                AnimSequenceTotalTime[index] += AnimSequenceTime[index][i];
            }
        }
    }
    
    /**
     * Returns the step of slot ansIndex that shows after time units, or -1 if the slot is unloaded
     * or, when not looping, the sequence has ended. With durations 100, 50 and 200 (total 350):
     * time 120 passes step 0 because 100 is not above 120, then 100+50 is above 120, giving step
     * 1. Time 420 while looping becomes 70 and gives step 0. Time 360 without looping gives -1.
     */
    public int getFrame(int ansIndex, long time, boolean isCicle) {
        int frameIndex = -1;
        if (AnimSequenceTime[ansIndex] == null) {
            return -1;
        }
        // A time equal to the total already counts as finished, so the last step ends exactly at
        // the total. When looping, the total must be above zero for the modulo.
        if (time >= AnimSequenceTotalTime[ansIndex]) {
            if (isCicle) {
                time %= AnimSequenceTotalTime[ansIndex];
            } else {
                return -1;
            }
        }
        long timeTemp = 0;
        // A step with zero duration is never chosen, because timeTemp plus 0 is never above time.
        // A negative time picks step 0 when the first duration is not negative.
        for (int i = 0; i < AnimSequenceTime[ansIndex].length; i++) {
            if (timeTemp + AnimSequenceTime[ansIndex][i] > time) {
                frameIndex = i;
                break;
            } else {
                timeTemp += AnimSequenceTime[ansIndex][i];
            }
        }
        return frameIndex;
    }
    
    /**
     * Maps a step of a slot to its frame index. An out-of-range slot or step gives 0, the first
     * frame, instead of an error.
     */
    public int getAnimFrame(int ansIndex, int frameIndex) {
        int index = 0;
        if (    (ansIndex > -1 && ansIndex < AnimSequenceIndex.length)
                && (frameIndex > -1 && frameIndex < AnimSequenceIndex[ansIndex].length)
         ) {
             // The value is a frame index for DrawFrame, not a step.
             index = AnimSequenceIndex[ansIndex][frameIndex];
         }
        return index;
    }
    
    /**
     * Draws slot ansIndex at an elapsed time. getFrame picks the step; a finished sequence that
     * does not loop gives -1, and Draw then draws nothing.
     */
    public final void Draw(Graphics g, DirectGraphics dg, int ansIndex, long time, int screenX, int screenY, int anchorType, int filter, boolean isCicle) {
        int frameIndex = this.getFrame(ansIndex, time, isCicle);
        this.Draw(g, dg, ansIndex, frameIndex, screenX, screenY, anchorType, filter);
    }
    
    /**
     * frameIndex here is a step of the sequence, turned into a frame through AnimSequenceIndex.
     * Any negative step draws nothing.
     */
    public final void Draw(Graphics g, DirectGraphics dg, int ansIndex, int frameIndex, int screenX, int screenY, int anchorType, int filter) {
        if (frameIndex > -1) {
            this.DrawFrame(g, dg, this.AnimSequenceIndex[ansIndex][frameIndex], screenX, screenY, anchorType, filter);
        }
    }
    
    /**
     * Default anchor TOP|LEFT and filter 0, which means no transform.
     */
    public final void DrawFrame(Graphics g, DirectGraphics dg, int anmIndex, int screenX, int screenY) {
        DrawFrame(g, dg, anmIndex, screenX, screenY, Graphics.TOP | Graphics.LEFT, 0);
    }
    
    /**
     * Draws with the given anchor and filter 0, which means no transform.
     */
    public final void DrawFrame(Graphics g, DirectGraphics dg, int anmIndex, int screenX, int screenY, int anchorType) {
        DrawFrame(g, dg, anmIndex, screenX, screenY, anchorType, 0);
    }
    
    /**
     * Draws every part of frame anmIndex. An out-of-range index draws nothing. Each part is drawn
     * with anchor TOP|LEFT, so shiftX and shiftY are the top-left offsets of the part from the
     * screen point.
     */
    public final void DrawFrame(Graphics g, DirectGraphics dg, int anmIndex, int screenX, int screenY, int anchorType, int filter) {
        // anmIndex is a frame index, not a sequence step, and AnimIndex must already be filled by
        // loadANM.
        if (anmIndex >= 0 && anmIndex < AnimIndex.length) {
            int shiftX, shiftY, anmInd = anmIndex; 
            final int count = AnimIndex[anmInd].length;
            final int []partPicture = AnimIndex[anmInd];
            for (int i = 0; i < count; i++) {
                // Offsets are reset for each part. For a filter outside 0 to 7, no case sets them,
                // so every part is drawn at the screen point with no transform.
                shiftX = 0;
                shiftY = 0;
                // LEFT is tested before RIGHT, so LEFT|RIGHT acts as LEFT, and having neither
                // centres the frame horizontally. For filters 0 to 3 the frame's X layout sets
                // shiftX; for filters 4 to 7 the quarter turn makes it vertical, so it sets
                // shiftY.
                if ((anchorType & Graphics.LEFT) != 0) {
                    switch (filter) {
                        case 0:
                            // For example, part X 4 and frame shift 2 put the part's left edge 6
                            // pixels right of screenX.
                            shiftX = AnimPartX[anmInd][i] + AnimShiftX[anmInd];
                            break;
                        case 1:
                            shiftX = AnimPartX[anmInd][i] + AnimShiftX[anmInd];
                            break;
                        case 2:
                            // This mirrors the part about screenX: with X 4, shift 2 and part
                            // width 8, shiftX is -14, so the part spans -14 to -6.
                            shiftX = -AnimPartX[anmInd][i] - AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        case 3:
                            shiftX = -(AnimPartX[anmInd][i] + AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 4:
                            // The rotated part's X layout becomes its vertical offset, with the
                            // same numbers as filter 0.
                            shiftY = AnimPartX[anmInd][i] + AnimShiftX[anmInd];
                            break;
                        case 5:
                            shiftY = AnimPartX[anmInd][i]+ AnimShiftX[anmInd];
                            break;
                        case 6:
                            shiftY = -(AnimPartX[anmInd][i] + AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 7:
                            shiftY = -(AnimPartX[anmInd][i] + AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else if ((anchorType & Graphics.RIGHT) != 0) {
                    switch (filter) {
                        case 0:
                            // Subtracting the frame width puts the frame's right bound at screenX:
                            // with X 4, shift 2 and AnimWidth 20, shiftX is -14.
                            shiftX = AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd];
                            break;
                        case 1:
                            shiftX = AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd];
                            break;
                        case 2:
                            // With AnimWidth 20, X 0, shift 2 and part width 8, shiftX is 20 - 0 -
                            // 2 - 8 = 10.
                            shiftX = AnimWidth[anmInd] - AnimPartX[anmInd][i] - AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        case 3:
                            shiftX =-(AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 4:
                            shiftY = AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd];
                            break;
                        case 5:
                            shiftY = AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd];
                            break;
                        case 6:
                            shiftY = -(AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 7:
                            shiftY = AnimWidth[anmInd] - AnimPartX[anmInd][i] - AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else {	// center
                    switch (filter) {
                        case 0:
                            // The halving is integer division: AnimWidth 15 gives 7, so the frame
                            // spans -7 to 8 and an odd width leaves its extra pixel on the right.
                            shiftX = AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd] / 2;
                            break;
                        case 1:
                            shiftX = AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd] / 2;
                            break;
                        case 2:
                            shiftX = AnimWidth[anmInd] / 2 - AnimPartX[anmInd][i] - AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        case 3:
                            shiftX = -(AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd] / 2) - cpWidth[partPicture[i]];
                            break;
                        case 4:
                            shiftY = AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd] / 2;
                            break;
                        case 5:
                            shiftY = AnimPartX[anmInd][i] +  AnimShiftX[anmInd] - AnimWidth[anmInd] / 2;
                            break;
                        case 6:
                            shiftY = -(AnimPartX[anmInd][i] + AnimShiftX[anmInd] - AnimWidth[anmInd] / 2) - cpWidth[partPicture[i]];
                            break;
                        case 7:
                            shiftY = AnimWidth[anmInd] / 2 - (AnimPartX[anmInd][i] + AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                }
                
                // Without TOP or BOTTOM, the frame is centred vertically.
                if ((anchorType & Graphics.TOP) != 0) {
                    switch (filter) {
                        case 0:
                            // For example, part Y 3 and frame shift 1 put the part's top 4 pixels
                            // below screenY.
                            shiftY = AnimPartY[anmInd][i] + AnimShiftY[anmInd];
                            break;
                        case 1:
                            // With Y 3, shift 1 and part height 5, shiftY is -(4) - 5 = -9, so the
                            // part spans -9 to -4.
                            shiftY = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 2:
                            shiftY = AnimPartY[anmInd][i] + AnimShiftY[anmInd];
                            break;
                        case 3:
                            shiftY = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 4:
                            shiftX = AnimPartY[anmInd][i] + AnimShiftY[anmInd];
                            break;
                        case 5:
                            shiftX = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 6:
                            shiftX = AnimPartY[anmInd][i] + AnimShiftY[anmInd];
                            break;
                        case 7:
                            shiftX = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else if ((anchorType & Graphics.BOTTOM) != 0) {
                    switch (filter) {
                        case 0:
                            // Subtracting AnimHeight puts the frame's bottom bound at screenY: Y
                            // 3, shift 1 and AnimHeight 12 give -8.
                            shiftY = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd];
                            break;
                        case 1:
                            shiftY = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 2:
                            shiftY = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd];
                            break;
                        case 3:
                            shiftY = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 4:
                            shiftX = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd];
                            break;
                        case 5:
                            shiftX = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 6:
                            shiftX = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd];
                            break;
                        case 7:
                            // With AnimHeight 12, Y 3, shift 1 and part height 5, shiftX is 12 - 3
                            // - 1 - 5 = 3.
                            shiftX = AnimHeight[anmInd] - AnimPartY[anmInd][i] - AnimShiftY[anmInd] - cpHeight[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else {	// v-center
                    switch (filter) {
                        case 0:
                            // AnimHeight 9 halves to 4, so the frame spans -4 to 5 and the extra
                            // pixel falls below the centre.
                            shiftY = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2;
                            break;
                        case 1:
                            shiftY = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        case 2:
                            shiftY = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2;
                            break;
                        case 3:
                            shiftY = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        case 4:
                            shiftX = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2;
                            break;
                        case 5:
                            shiftX = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        case 6:
                            shiftX = AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2;
                            break;
                        case 7:
                            shiftX = -(AnimPartY[anmInd][i] + AnimShiftY[anmInd] - AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                }
                // map filter to a DirectGraphics transform
                int fltr = 0;
                // Each filter value from 0 to 7 picks one DirectGraphics rotation, in some cases
                // with a horizontal flip. Filter 0 and any other value give 0, no transform.
                switch (filter) {
                    case 0:
                        fltr = 0x00;
                        break;
                    case 1:
                        fltr = DirectGraphics.ROTATE_180 | DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    case 2:
                        fltr = DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    case 3:
                        fltr = DirectGraphics.ROTATE_180;
                        break;
                    case 4:
                        fltr = DirectGraphics.ROTATE_90 | DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    case 5:
                        fltr = DirectGraphics.ROTATE_270;
                        break;
                    case 6:
                        fltr = DirectGraphics.ROTATE_90;
                        break;
                    case 7:
                        fltr = DirectGraphics.ROTATE_270 | DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    default:
                        break;
                }
                // All anchoring is already in shiftX and shiftY, so the part is passed to the
                // parent's Draw with its computed top-left corner, a TOP|LEFT anchor and the
                // transform.
                super.Draw(g, dg, partPicture[i], screenX + shiftX, screenY + shiftY, Graphics.TOP | Graphics.LEFT, fltr); 
            }
        }
    }
   
    /**
     * Default anchor TOP|LEFT and filter 0, using ad's frame geometry.
     */
    public final void DrawFrame(Graphics g, DirectGraphics dg, int anmIndex, int screenX, int screenY, AnimationData ad) {
        // Uses filter 0 and a TOP|LEFT anchor with ad's frame layout.
        DrawFrame(g, dg, anmIndex, screenX, screenY, Graphics.TOP | Graphics.LEFT, 0, ad);
    }
    
    public final void DrawFrame(Graphics g, DirectGraphics dg, int anmIndex, int screenX, int screenY, int anchorType, AnimationData ad) {
        // Uses filter 0 with the given anchor and ad's frame layout.
        DrawFrame(g, dg, anmIndex, screenX, screenY, anchorType, 0, ad);
    }
    
    /**
     * Places parts the same way as the DrawFrame above. Here the frame layout (parts, offsets,
     * shifts and bounds) comes from ad, while part sizes and the drawing come from this object, so
     * every part index in ad must be valid for this object's cpWidth and cpHeight.
     */
    public final void DrawFrame(Graphics g, DirectGraphics dg, int anmIndex, int screenX, int screenY, int anchorType, int filter, AnimationData ad) {
        // The frame index is checked against ad's frame count, not this object's.
        if (anmIndex >= 0 && anmIndex < ad.AnimIndex.length) {
            int shiftX, shiftY, anmInd = anmIndex; 
            final int count = ad.AnimIndex[anmInd].length;
            final int []partPicture = ad.AnimIndex[anmInd];
            for (int i = 0; i < count; i++) {
                // Offsets start at 0 for each part; a filter outside 0 to 7 leaves them there and
                // draws the part at the screen point.
                shiftX = 0;
                shiftY = 0;
                // LEFT is tested before RIGHT, and having neither centres the frame. Filters 4 to
                // 7 send the X layout to shiftY.
                if ((anchorType & Graphics.LEFT) != 0) {
                    switch (filter) {
                        case 0:
                            shiftX = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd];
                            break;
                        case 1:
                            shiftX = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd];
                            break;
                        case 2:
                            // This mirrors the part about screenX: X 4, shift 2 and part width 8
                            // give -14.
                            shiftX = -ad.AnimPartX[anmInd][i] - ad.AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        case 3:
                            shiftX = -(ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 4:
                            shiftY = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd];
                            break;
                        case 5:
                            shiftY = ad.AnimPartX[anmInd][i]+ ad.AnimShiftX[anmInd];
                            break;
                        case 6:
                            shiftY = -(ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 7:
                            shiftY = -(ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else if ((anchorType & Graphics.RIGHT) != 0) {
                    switch (filter) {
                        case 0:
                            shiftX = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd];
                            break;
                        case 1:
                            shiftX = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd];
                            break;
                        case 2:
                            // With ad's width 20, X 0, shift 2 and part width 8, shiftX is 10.
                            shiftX = ad.AnimWidth[anmInd] - ad.AnimPartX[anmInd][i] - ad.AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        case 3:
                            shiftX =-(ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 4:
                            shiftY = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd];
                            break;
                        case 5:
                            shiftY = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd];
                            break;
                        case 6:
                            shiftY = -(ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        case 7:
                            shiftY = ad.AnimWidth[anmInd] - ad.AnimPartX[anmInd][i] - ad.AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else {	// center
                    switch (filter) {
                        case 0:
                            // The width is halved by integer division, so an odd width leaves its
                            // extra pixel on the right.
                            shiftX = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd] / 2;
                            break;
                        case 1:
                            shiftX = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd] / 2;
                            break;
                        case 2:
                            shiftX = ad.AnimWidth[anmInd] / 2 - ad.AnimPartX[anmInd][i] - ad.AnimShiftX[anmInd] - cpWidth[partPicture[i]];
                            break;
                        case 3:
                            shiftX = -(ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd] / 2) - cpWidth[partPicture[i]];
                            break;
                        case 4:
                            shiftY = ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd] / 2;
                            break;
                        case 5:
                            shiftY = ad.AnimPartX[anmInd][i] +  ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd] / 2;
                            break;
                        case 6:
                            shiftY = -(ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd] - ad.AnimWidth[anmInd] / 2) - cpWidth[partPicture[i]];
                            break;
                        case 7:
                            shiftY = ad.AnimWidth[anmInd] / 2 - (ad.AnimPartX[anmInd][i] + ad.AnimShiftX[anmInd]) - cpWidth[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                }
                
                // As above, this sets the axis left unset by the horizontal block, and filters 1,
                // 3, 5 and 7 mirror the Y layout by subtracting the part height.
                if ((anchorType & Graphics.TOP) != 0) {
                    switch (filter) {
                        case 0:
                            shiftY = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd];
                            break;
                        case 1:
                            shiftY = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 2:
                            shiftY = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd];
                            break;
                        case 3:
                            shiftY = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 4:
                            shiftX = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd];
                            break;
                        case 5:
                            shiftX = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 6:
                            shiftX = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd];
                            break;
                        case 7:
                            shiftX = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else if ((anchorType & Graphics.BOTTOM) != 0) {
                    switch (filter) {
                        case 0:
                            // Subtracting ad's height puts the frame's bottom bound at screenY: Y
                            // 3, shift 1 and height 12 give -8.
                            shiftY = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd];
                            break;
                        case 1:
                            shiftY = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 2:
                            shiftY = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd];
                            break;
                        case 3:
                            shiftY = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 4:
                            shiftX = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd];
                            break;
                        case 5:
                            shiftX = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd]) - cpHeight[partPicture[i]];
                            break;
                        case 6:
                            shiftX = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd];
                            break;
                        case 7:
                            shiftX = ad.AnimHeight[anmInd] - ad.AnimPartY[anmInd][i] - ad.AnimShiftY[anmInd] - cpHeight[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                } else {	// v-center
                    switch (filter) {
                        case 0:
                            // Integer halving: a height of 9 gives 4.
                            shiftY = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd] / 2;
                            break;
                        case 1:
                            shiftY = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd]- ad.AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        case 2:
                            shiftY = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd] / 2;
                            break;
                        case 3:
                            shiftY = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        case 4:
                            shiftX = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd] / 2;
                            break;
                        case 5:
                            shiftX = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        case 6:
                            shiftX = ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd] / 2;
                            break;
                        case 7:
                            shiftX = -(ad.AnimPartY[anmInd][i] + ad.AnimShiftY[anmInd] - ad.AnimHeight[anmInd] / 2) - cpHeight[partPicture[i]];
                            break;
                        default:
                            break;
                    }
                }
                // map filter to a DirectGraphics transform
                int fltr = 0;
                // The same mapping as above: filters 0 to 7 pick a rotation and flip, and any
                // other value gives no transform.
                switch (filter) {
                    case 0:
                        fltr = 0x00;
                        break;
                    case 1:
                        fltr = DirectGraphics.ROTATE_180 | DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    case 2:
                        fltr = DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    case 3:
                        fltr = DirectGraphics.ROTATE_180;
                        break;
                    case 4:
                        fltr = DirectGraphics.ROTATE_90 | DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    case 5:
                        fltr = DirectGraphics.ROTATE_270;
                        break;
                    case 6:
                        fltr = DirectGraphics.ROTATE_90;
                        break;
                    case 7:
                        fltr = DirectGraphics.ROTATE_270 | DirectGraphics.FLIP_HORIZONTAL;
                        break;
                    default:
                        break;
                }
                // Only the placement came from ad; the part itself is drawn through this object's
                // parent Draw with a TOP|LEFT anchor.
                super.Draw(g, dg, partPicture[i], screenX + shiftX, screenY + shiftY, Graphics.TOP | Graphics.LEFT, fltr);
            }
        }
    }
    
}
