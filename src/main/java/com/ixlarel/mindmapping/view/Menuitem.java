package com.ixlarel.mindmapping.view;

/** An entry of a TopLiftMenu: an icon and a text. */
public class Menuitem {
    private int icon;
    private String text;

    public Menuitem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
