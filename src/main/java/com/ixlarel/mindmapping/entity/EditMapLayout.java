/*
 * Pairs a layout's display name with its type code; the editor keeps that code and saves it as the
 * map's layout.
 */
package com.ixlarel.mindmapping.entity;

/** A map layout: 0 structure, 1 logic, 2 mind map. */
public class EditMapLayout {
    private String name;
    private int type;

    public EditMapLayout(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
