/*
 * Checked exception carrying a missing parameter id, which toString puts into its message text.
 */
package com.cyleno.net;

public class NotFoundParamIDException extends Exception {
    private int id = 0;
    public NotFoundParamIDException(int id) {
        this.id = id;
    }
    
    public String toString() {
        return ("Cannot find parameter with id = " + id + " in message");
    }
}
