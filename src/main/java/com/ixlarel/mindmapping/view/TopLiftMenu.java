/*
 * Wraps a PopupWindow whose content is a vertical white LinearLayout. Callers chain the setters,
 * addMenuList and the listener, then call showAsDropDown. Each row's click dismisses the popup and
 * then reports the index the row had in the list it came from.
 */
package com.ixlarel.mindmapping.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;

import java.util.List;

/**
 * A popup menu of icon-and-text rows, set up by chained calls; a tapped row closes it and reports
 * its index.
 */
public class TopLiftMenu {
    private final Activity activity;
    private final PopupWindow popupWindow;
    /**
     * Rows are added here, so it holds the rows from every addMenuList call, in order.
     */
    private final LinearLayout content;
    /**
     * Read when a row is tapped, not when rows are built, so it may be set before or after
     * addMenuList; while it is null a tap only closes the menu.
     */
    private OnMenuItemClickListener onMenuItemClickListener;

    public TopLiftMenu(Activity activity) {
        this.activity = activity;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        // PopupWindow(View) starts at 0 by 0, so setWidth and setHeight must be called before
        // showing, or nothing is visible.
        popupWindow = new PopupWindow(content);
        // Focusable and outside-touchable together let a tap outside close the menu; the fully
        // transparent drawable lets only the white content show.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public TopLiftMenu setHeight(int height) {
        popupWindow.setHeight(height);
        return this;
    }

    public TopLiftMenu setWidth(int width) {
        popupWindow.setWidth(width);
        return this;
    }

    public TopLiftMenu addMenuList(List<Menuitem> items) {
        for (int i = 0; i < items.size(); i++) {
            // The anonymous listener needs a final copy of i. A second addMenuList call numbers
            // its rows from 0 again.
            final int index = i;
            TextView row = new TextView(activity);
            row.setText(items.get(i).getText());
            row.setCompoundDrawablesWithIntrinsicBounds(items.get(i).getIcon(), 0, 0, 0);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setTextColor(ContextCompat.getColor(activity, R.color.text_dark));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(index);
                    }
                }
            });
            // Height 0 with weight 1 splits the popup height evenly, so a height of 300 with 3
            // rows gives each row 100.
            content.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return this;
    }

    public TopLiftMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    public TopLiftMenu setAnimationStyle(int style) {
        popupWindow.setAnimationStyle(style);
        return this;
    }

    public void showAsDropDown(View anchor, int x, int y) {
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
