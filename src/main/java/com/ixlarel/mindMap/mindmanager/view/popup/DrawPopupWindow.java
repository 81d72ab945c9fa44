/*
 * Inflates the layout with no parent and shows it as a focusable popup sized to its content. The
 * transparent background drawable, together with outside touch, lets a tap outside the popup
 * dismiss it.
 */
package com.ixlaRel.mindMap.mindmanager.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A drop-down popup of the given layout; each child of the view rootId gets the click listener.
 */
public class DrawPopupWindow extends PopupWindow {

    public DrawPopupWindow(Context context, View.OnClickListener listener, int layoutId, int rootId) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        // rootId must name a ViewGroup inside layoutId, and only its direct children receive the
        // listener.
        ViewGroup root = getContentView().findViewById(rootId);
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setOnClickListener(listener);
        }
    }
}
