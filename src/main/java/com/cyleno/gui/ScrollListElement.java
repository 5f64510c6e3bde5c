/*
 * Sized list entry whose subclasses copy another entry's contents into themselves.
 */
package com.cyleno.gui;

public abstract class ScrollListElement {
    public int width;
    public int height;
    
    public abstract void CopyFromAnother(ScrollListElement elem);
}
