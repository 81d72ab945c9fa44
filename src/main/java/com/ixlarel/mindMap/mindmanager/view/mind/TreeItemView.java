/*
 * A text view that draws one map node and keeps a reference to the node it shows. Each change of
 * colour or focus rebuilds the whole background drawable and the text colour through one private
 * method. Its text is set from the node's value only at construction, so later edits must call
 * setText themselves, as TreeView's edit dialog does.
 */
package com.ixlaRel.mindMap.mindmanager.view.mind;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.util.DensityUtil;

/**
 * The view of one node: its text on a rounded box in the node colour, outlined while focused.
 */
public class TreeItemView extends TextView {
    private TreeNode<String> node;
    private int nodeColor;
    private boolean focused;

    public TreeItemView(Context context, TreeNode<String> node, int nodeColor) {
        super(context);
        this.node = node;
        int padding = DensityUtil.dp2px(context, 8);
        // Horizontal padding is twice the vertical one, 16dp against 8dp.
        setPadding(padding * 2, padding, padding * 2, padding);
        setGravity(Gravity.CENTER);
        setText(node.getValue());
        setNodeColor(nodeColor);
    }

    public TreeNode<String> getNode() {
        return node;
    }

    public void setNodeColor(int nodeColor) {
        this.nodeColor = nodeColor;
        updateBackground();
    }

    public void setFocus(boolean focused) {
        this.focused = focused;
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable box = new GradientDrawable();
        box.setCornerRadius(DensityUtil.dp2px(getContext(), 6));
        box.setColor(nodeColor);
        if (focused) {
            box.setStroke(DensityUtil.dp2px(getContext(), 3), Color.parseColor("#212121"));
        }
        setBackground(box);
        // Dark text on light colours, white on dark ones.
        int light = Color.red(nodeColor) * 299 + Color.green(nodeColor) * 587 + Color.blue(nodeColor) * 114;
        // The weights sum to 1000, so the score runs from 0 to 255000; pure yellow scores 255*299
        // + 255*587 = 225930 and gets black text, while pure blue scores 29070 and gets white.
        setTextColor(light > 150000 ? Color.BLACK : Color.WHITE);
    }
}
