/*
 * List entry holding a text and a size. CopyFromAnother casts its argument to this class and
 * copies all three fields, so an entry of another subclass fails the cast.
 */
package com.cyleno.gui;

public class SimpleScrollElement extends ScrollListElement {
    String Text = null;
    
    public SimpleScrollElement(String Text, int W, int H) {
        this.Text = Text;
        this.width = W;
        this.height = H;
    }

    public void CopyFromAnother(ScrollListElement elem) {
        SimpleScrollElement sse = (SimpleScrollElement)elem;
        Text = sse.Text;
        width = sse.width;
        height = sse.height;
    }
    
}
