/*
 * Wraps a style code; the editor uses it as an index into its color array.
 */
package com.ixlarel.mindmapping.entity;

/** A map style, 0 to 11. */
public class EditMapStyle {
    private int type;

    public EditMapStyle(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
