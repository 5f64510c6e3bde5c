package com.cyleno.gui;

/** 
 * WARN: this class uses static array. 
 * @see ScrollListElement
 */
public class ScrollList {
    /**
     * The array is kept by reference; its entries are reused and overwritten, never replaced.
     */
    protected ScrollListElement[] List = null;
    /**
     * SetMaxCount can lower this below List.length.
     */
    protected int MaxCount = 0;   // maximum count of elements in list
    protected int ElementsShift = 0;
    protected int ElementsUsed = 0; // Current quantity of elements in list
    // Current page
    protected int PageHeight = 0;
    protected int PageWidth = 0;
    /**
     * Offset of the page against the screen: 0 at the top, ScreenH-PageHeight at the bottom, never
     * positive.
     */
    protected int PagePos = 0;
    // Total Screen attributes
    protected int ScreenW = 0;
    protected int ScreenH = 0;
    
    protected int ScrollArrowTopSize = 0;
    protected int ScrollArrowBotSize = 0;
    protected int ScrollMarkerSize = 0;
    /**
     * Marker position in the scroll track, in pixels from its top.
     */
    protected int ScrollPos = 0;
 
    
    
    /** Class constructor.
     * @param list array of ScrollListElement's. 
     */
    public ScrollList(ScrollListElement[] list)
    {
        // Starts empty; entries are taken with GetEmptyElement.
        List = list;
        if(List != null)
            MaxCount = List.length;
    }
    
    /** Class constructor.
     * @param list array of ScrollListElement's. 
     * @param isFilled {@code true} if provided array is filled. If {@code true} {@code ElementsUsed} will be set to {@code List.length}.
     */
    public ScrollList(ScrollListElement[] list, boolean isFilled)
    {
        List = list;
        if(List != null) {
            MaxCount = List.length;
            if(isFilled) {
                ElementsUsed = MaxCount;
                // Computes PageHeight so that scrolling works before any element is added.
                GetTotalHeight();
            }
        }
    }
    
    public void initScreen(int w, int h) 
    {
        ScreenW = w;
        ScreenH = h;
        PageWidth = w;
    }
    
     /**
     * setShift - defining shift between elements of list.
     * @param shift value with which elements in list will be shifted. 
     */
    public void setElementsShift(int shift) 
    {
        ElementsShift = shift;
    }
    
    public boolean isListFull() {
        if(ElementsUsed >= MaxCount)
            return true;
        return false;
    }

    /** Get empty ScrollListElement for filling
     * @return ScrollListElement empty record if list isn't full<BR>the last record, after shifting the others up, if list is full<BR>{@code null} if there is no array
     */
    public ScrollListElement GetEmptyElement()
    {
        ScrollListElement res = null;
        if(List!=null && List.length > 0) {
            // When full, the list acts as a queue: contents move one slot toward 0 and the oldest
            // is lost. The last slot is returned still holding its old contents, and ElementsUsed
            // stays the same. PageHeight is not updated; call GetTotalHeight after filling.
            if(ElementsUsed >= MaxCount) {
                for(int i=0; i<MaxCount-1; i++) {
                     List[i].CopyFromAnother(List[i+1]);
                }
                res = List[MaxCount-1];
            }
            else {
                res = List[ElementsUsed];
                ElementsUsed++;
            }
        }
        return res;
    }
	
    public ScrollListElement GetElement(int num) 
    {
        ScrollListElement res = null;
        // Returns null for any index outside the used range.
        if( num>=0 && num<ElementsUsed && List!=null && MaxCount>0 && num<MaxCount) {
            res = List[num];
        }
        return res;
    }
	
    /**
     * GetTotalHeight - returns total height of page 
     * @return total height of page.
     */
    public int GetTotalHeight()
    {
        // With no used elements, PageHeight keeps its previous value. Example: heights 20, 30 and
        // 10 with shift 4 give 20+4+30+4+10 = 68.
        if(List != null && List.length > 0 && ElementsUsed > 0) {
            PageHeight = 0;
            for( int i = 0; i < ElementsUsed; i++)
            {                
                if( i > 0)
                    PageHeight += ElementsShift;
                PageHeight += List[i].height;
            }
        }
        return PageHeight;
    }

    /**
     * IsInBottomList - returns {@code true} if current position is on bottom of list.
     * @return {@code true} if current position is on the bottom of list.
     */
    public boolean IsInBottomList()
    {
        // Whole list fits on screen
        if ( PageHeight<=ScreenH )
            return true;
        // Is bottom area of list?
        if( PagePos == ScreenH-PageHeight )
            return true;
        return false;
    }
    
    /**
     * ScrollTo(int direct) - scrolls to top or bottom of list
     * @param direct if greater than 0 - scrolls to bottom, if less than 0 - scrolls to top of list.
     */
    public void ScrollTo(int direct) {
        if (direct > 0) {
            // The divisor used below is positive only in this branch.
            if(ScreenH - PageHeight < 0) {
                PagePos = ScreenH - PageHeight;
                int scrollHeight = ScreenH - ScrollArrowTopSize - ScrollArrowBotSize - ScrollMarkerSize;
                // Maps the page offset onto the track. Example: ScreenH 100, PageHeight 300,
                // arrows 10 and 10 and marker 20 give a 60-pixel track. At the bottom PagePos is
                // -200, so ScrollPos is 200*60/200 = 60.
                ScrollPos = (-PagePos * scrollHeight) / (PageHeight -ScreenH);
            } else {
                PagePos = 0;
                ScrollPos = 0;
            }
        }
        else if(direct < 0) { 
            PagePos = 0; 
            ScrollPos = 0;
        }
    }

    /**
     * Scroll(int val) - scrolls to top or bottom by given value
     * @param val value to scrolls.
     */
    public void Scroll(int val)
    {
        if(ElementsUsed > 0) {
            // Uses the cached PageHeight, so GetTotalHeight must run after the list changes.
            if(PageHeight > ScreenH) {
                // A positive val moves content up. The position is then clamped between
                // ScreenH-PageHeight and 0.
                PagePos -= val;
                if(PagePos > 0)
                    PagePos =0;
                if(PageHeight + PagePos < ScreenH)
                    PagePos = ScreenH - PageHeight;

                int scrollHeight = ScreenH - ScrollArrowTopSize - ScrollArrowBotSize - ScrollMarkerSize;
                ScrollPos = (-PagePos * scrollHeight) / (PageHeight -ScreenH);
            } else if(PagePos != 0) {
                PagePos = 0;
                ScrollPos = 0;
            }
        }
    }

    /**
     * GetUsedElementsCount() - returns count of elements in list
     * @return count of elements in list.
     */
    public int GetUsedElementsCount()
    {
        return ElementsUsed;
    }

    /**
     * SetMaxCount(int cnt) - sets maximum count of elements in list
     * @param cnt maximum count, limited by the array length.
     */
    public void SetMaxCount(int cnt)
    {
        // Values of 0 or less are ignored.
        if(cnt > 0) {
            if(cnt > List.length)
                cnt = List.length;
            MaxCount = cnt;
            if(ElementsUsed > MaxCount) {
                // Keeps the newest MaxCount entries: with 8 used and cnt 5, slots 0..4 take the
                // contents of slots 3..7.
                int shift = ElementsUsed - MaxCount;
                for(int i=0; i<MaxCount; i++) {
                    List[i].CopyFromAnother(List[i+shift]);
                }
                // PageHeight is not recomputed here.
                ElementsUsed = MaxCount;
            }
        }
    }
    
    public int getScreenW() {
        return ScreenW;
    }

    public int getScreenH() {
        return ScreenH;
    }

    public int getPageW() {
        return PageWidth;
    }

    public int getPageH() {
        return PageHeight;
    }
    
    public int getPagePos() {
        return PagePos;
    }
}
