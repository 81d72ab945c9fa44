package com.ixlaRel.mindMap.mindmanager.view.mind;

import android.graphics.Rect;
import android.view.View;

import com.ixlaRel.mindMap.mindmanager.model.TreeNode;

import java.util.List;
import java.util.Map;

/**
 * Places the measured node views of a tree: 0 structure (top-down), 1 logic (left to right), 2 mind
 * map (the root's children on both sides of it). The tree starts paddingLeft from the left edge.
 */
public class TreeLayoutManager {
    public static final int STRUCTURE = 0;
    public static final int LOGIC = 1;
    public static final int MIND_MAP = 2;

    private final int vMargin;
    private final int hMargin;
    private final int paddingLeft;
    private final int type;

    public TreeLayoutManager(int vMargin, int hMargin, int paddingLeft) {
        this(vMargin, hMargin, paddingLeft, LOGIC);
    }

    public TreeLayoutManager(int vMargin, int hMargin, int paddingLeft, int type) {
        this.vMargin = vMargin;
        this.hMargin = hMargin;
        this.paddingLeft = paddingLeft;
        this.type = type;
    }

    /**
     * Puts each node's box into boxes and returns the size {width, height} that holds them all.
     */
    public int[] layout(TreeNode<String> root, Map<TreeNode<String>, View> views,
                        Map<TreeNode<String>, Rect> boxes) {
        boolean vertical = type == STRUCTURE;
        if (type == MIND_MAP) {
            List<TreeNode<String>> children = root.getChildList();
            int half = (children.size() + 1) / 2;
            View rootView = views.get(root);
            int rootWidth = rootView.getMeasuredWidth();
            int rootHeight = rootView.getMeasuredHeight();
            boxes.put(root, new Rect(0, -rootHeight / 2, rootWidth, rootHeight - rootHeight / 2));
            placeChildren(children.subList(0, half), rootWidth + hMargin, 0, 1, false, views, boxes);
            placeChildren(children.subList(half, children.size()), -hMargin, 0, -1, false, views, boxes);
        } else {
            place(root, 0, 0, 1, vertical, views, boxes);
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (Rect box : boxes.values()) {
            minX = Math.min(minX, box.left);
            minY = Math.min(minY, box.top);
            maxX = Math.max(maxX, box.right);
            maxY = Math.max(maxY, box.bottom);
        }
        for (Rect box : boxes.values()) {
            box.offset(paddingLeft - minX, vMargin - minY);
        }
        return new int[]{maxX - minX + paddingLeft + hMargin, maxY - minY + 2 * vMargin};
    }

    /** The room a subtree takes across the direction it grows in. */
    private int span(TreeNode<String> node, boolean vertical, Map<TreeNode<String>, View> views) {
        View view = views.get(node);
        int own = vertical ? view.getMeasuredWidth() : view.getMeasuredHeight();
        return Math.max(own, childrenSpan(node.getChildList(), vertical, views));
    }

    private int childrenSpan(List<TreeNode<String>> children, boolean vertical, Map<TreeNode<String>, View> views) {
        int sum = 0;
        for (TreeNode<String> child : children) {
            sum += span(child, vertical, views);
        }
        return sum + Math.max(0, children.size() - 1) * (vertical ? hMargin : vMargin);
    }

    /**
     * Places a subtree whose node starts at depth (its near edge, growing in direction dir) and whose
     * cross range starts at start.
     */
    private void place(TreeNode<String> node, int depth, int start, int dir, boolean vertical,
                       Map<TreeNode<String>, View> views, Map<TreeNode<String>, Rect> boxes) {
        View view = views.get(node);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int along = vertical ? height : width;
        int cross = vertical ? width : height;
        int crossPos = start + (span(node, vertical, views) - cross) / 2;
        int depthPos = dir > 0 ? depth : depth - along;
        boxes.put(node, vertical
                ? new Rect(crossPos, depthPos, crossPos + width, depthPos + height)
                : new Rect(depthPos, crossPos, depthPos + width, crossPos + height));
        int gap = vertical ? vMargin : hMargin;
        placeChildren(node.getChildList(), depth + dir * (along + gap), crossPos + cross / 2, dir,
                vertical, views, boxes);
    }

    /** Places the children side by side, centred on center across the growing direction. */
    private void placeChildren(List<TreeNode<String>> children, int depth, int center, int dir,
                               boolean vertical, Map<TreeNode<String>, View> views,
                               Map<TreeNode<String>, Rect> boxes) {
        int start = center - childrenSpan(children, vertical, views) / 2;
        for (TreeNode<String> child : children) {
            place(child, depth, start, dir, vertical, views, boxes);
            start += span(child, vertical, views) + (vertical ? hMargin : vMargin);
        }
    }
}
