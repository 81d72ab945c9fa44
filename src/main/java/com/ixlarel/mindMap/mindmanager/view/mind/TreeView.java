/*
 * A view group that keeps one TreeItemView per node in nodeViews. On each measure pass it asks its
 * layout manager to fill boxes with every node's rectangle. onLayout then places the views at
 * those boxes, and dispatchDraw draws the parent lines before the children. Edits change the model
 * first, then the view map, then move the focus, and finally call treeChanged to re-measure,
 * redraw and notify the listener. setTreeModel must run before any focus or edit call, since those
 * read the root and focusNode.
 */
package com.ixlaRel.mindMap.mindmanager.view.mind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixlaRel.mindMap.mindmanager.R;
import com.ixlaRel.mindMap.mindmanager.model.TreeModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.util.DensityUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows a TreeModel as one TreeItemView per node, placed by its TreeLayoutManager, with a line from
 * each node to its parent. One node has the focus; tapping a node focuses it, a long press edits
 * its text.
 */
public class TreeView extends ViewGroup {
    private TreeModel<String> treeModel;
    private TreeLayoutManager layoutManager;
    private TreeNode<String> focusNode;
    private int nodeColor = Color.parseColor("#1DA6DD");
    /**
     * Insertion order is kept, so views are laid out and lines drawn in the order the views were
     * added.
     */
    private final Map<TreeNode<String>, View> nodeViews = new LinkedHashMap<>();
    private final Map<TreeNode<String>, Rect> boxes = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTreeChangeListener onTreeChangeListener;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        int margin = DensityUtil.dp2px(context, 20);
        // One 20dp value serves as the vertical gap, the horizontal gap and the left padding; this
        // constructor gives the left-to-right layout.
        layoutManager = new TreeLayoutManager(margin, margin, margin);
    }

    /** Told after each edit of the tree (a node added, deleted or its text changed). */
    public interface OnTreeChangeListener {
        void onTreeChanged();
    }

    public void setOnTreeChangeListener(OnTreeChangeListener listener) {
        this.onTreeChangeListener = listener;
    }

    public void setTreeModel(TreeModel<String> treeModel) {
        this.treeModel = treeModel;
        // The old views and their map entries go before the new tree's views are built, or nodes
        // of the earlier tree would stay laid out.
        removeAllViews();
        nodeViews.clear();
        addNodeViews(treeModel.getRootNode());
        // The previous focusNode is no longer in nodeViews, so it is not unfocused. No treeChanged
        // call happens here, so the listener is not told of a new model.
        setFocusNode(treeModel.getRootNode());
    }

    public TreeModel<String> getTreeModel() {
        return treeModel;
    }

    public void setTreeLayoutManager(TreeLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
        invalidate();
    }

    /** Paints every node in this colour. */
    public void setNodeColor(int nodeColor) {
        this.nodeColor = nodeColor;
        // This recolours the existing views; nodes added later take the colour from the field in
        // addNodeViews.
        for (View view : nodeViews.values()) {
            ((TreeItemView) view).setNodeColor(nodeColor);
        }
    }

    public TreeNode<String> getCurrentFocusNode() {
        return focusNode;
    }

    public void setFocusNode(TreeNode<String> node) {
        // The old focus may have been deleted or may belong to a replaced tree, so its view is
        // unfocused only while it is still mapped.
        if (focusNode != null && nodeViews.containsKey(focusNode)) {
            ((TreeItemView) nodeViews.get(focusNode)).setFocus(false);
        }
        // The new node must already be in nodeViews, since its view is looked up and cast without
        // a check.
        focusNode = node;
        ((TreeItemView) nodeViews.get(node)).setFocus(true);
    }

    public View findNodeView(TreeNode<String> node) {
        return nodeViews.get(node);
    }

    /** Adds a sibling after the focused node (a child when the root has the focus) and focuses it. */
    public void addNode(String value) {
        // With the focus on the root, the root is the parent; otherwise the focused node's parent
        // is. In either case addChild appends the new node at the end of that parent's child list.
        TreeNode<String> parent = focusNode.parentNode != null ? focusNode.parentNode : focusNode;
        addChild(parent, value);
    }

    /** Adds a child to the focused node and focuses it. */
    public void addSubNode(String value) {
        addChild(focusNode, value);
    }

    private void addChild(TreeNode<String> parent, String value) {
        TreeNode<String> node = new TreeNode<>(value);
        // The model link comes first so addNodeViews sees the node, and the view must exist before
        // setFocusNode looks it up. treeChanged runs last so the listener sees the finished edit.
        parent.addChild(node);
        addNodeViews(node);
        setFocusNode(node);
        treeChanged();
    }

    /** Removes the node with everything under it; its parent gets the focus. The root stays. */
    public void deleteNode(TreeNode<String> node) {
        TreeNode<String> parent = node.parentNode;
        // The root has no parent, so deleting it does nothing and fires no change.
        if (parent == null) {
            return;
        }
        parent.getChildList().remove(node);
        // The detached node keeps its own child list, so removeNodeViews can still walk it and
        // drop every descendant's view.
        removeNodeViews(node);
        setFocusNode(parent);
        treeChanged();
    }

    /** Opens a dialog to edit the text of the node shown by view. */
    public void performTreeItemLongClick(View view) {
        final TreeItemView itemView = (TreeItemView) view;
        final EditText input = new EditText(getContext());
        input.setText(itemView.getNode().getValue());
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.edit_node)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemView.getNode().setValue(input.getText().toString());
                        itemView.setText(input.getText().toString());
                        treeChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void treeChanged() {
        // requestLayout re-runs onMeasure, which recomputes every box, so a new or resized node
        // can shift all the others.
        requestLayout();
        invalidate();
        if (onTreeChangeListener != null) {
            onTreeChangeListener.onTreeChanged();
        }
    }

    private void addNodeViews(TreeNode<String> node) {
        final TreeItemView view = new TreeItemView(getContext(), node, nodeColor);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocusNode(view.getNode());
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Focus moves first so the dialog edits the node that now has the outline;
                // returning true keeps the plain click from also firing.
                setFocusNode(view.getNode());
                performTreeItemLongClick(v);
                return true;
            }
        });
        nodeViews.put(node, view);
        addView(view);
        for (TreeNode<String> child : node.getChildList()) {
            addNodeViews(child);
        }
    }

    private void removeNodeViews(TreeNode<String> node) {
        removeView(nodeViews.remove(node));
        for (TreeNode<String> child : node.getChildList()) {
            removeNodeViews(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured without bounds, so each node box takes its text's unbounded size.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = 0;
        int height = 0;
        boxes.clear();
        if (treeModel != null) {
            int[] size = layoutManager.layout(treeModel.getRootNode(), nodeViews, boxes);
            width = size[0];
            height = size[1];
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec, MeasureSpec.getSize(widthMeasureSpec)),
                resolveSize(height, heightMeasureSpec, MeasureSpec.getSize(heightMeasureSpec)));
    }

    /** The tree's size, or the offered size where that is larger and the spec bounds the view. */
    private static int resolveSize(int content, int spec, int offered) {
        // Inside a scroll view the spec is UNSPECIFIED, so a 900px tree measures 900 even on a
        // 1080px screen. Under an EXACTLY or AT_MOST spec of 1080 it measures 1080, and a 1500px
        // tree measures 1500.
        return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? content : Math.max(content, offered);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Map.Entry<TreeNode<String>, View> entry : nodeViews.entrySet()) {
            Rect box = boxes.get(entry.getKey());
            // A view added since the last measure has no box yet and is skipped until the next
            // pass.
            if (box != null) {
                entry.getValue().layout(box.left, box.top, box.right, box.bottom);
            }
        }
        // Scrolling parents keep the focused node in sight.
        View focusView = focusNode == null ? null : nodeViews.get(focusNode);
        if (focusView != null) {
            focusView.requestRectangleOnScreen(new Rect(0, 0, focusView.getWidth(), focusView.getHeight()), true);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (TreeNode<String> node : nodeViews.keySet()) {
            Rect child = boxes.get(node);
            Rect parent = node.parentNode == null ? null : boxes.get(node.parentNode);
            if (child == null || parent == null) {
                continue;
            }
            // A child wholly to the right of its parent is joined from the parent's right edge to
            // the child's left edge, and one wholly to the left from the parent's left edge to the
            // child's right edge. Any overlap in x, as in the top-down layout, joins the parent's
            // bottom centre to the child's top centre.
            if (child.left >= parent.right) {
                canvas.drawLine(parent.right, parent.centerY(), child.left, child.centerY(), linePaint);
            } else if (child.right <= parent.left) {
                canvas.drawLine(parent.left, parent.centerY(), child.right, child.centerY(), linePaint);
            } else {
                canvas.drawLine(parent.centerX(), parent.bottom, child.centerX(), child.top, linePaint);
            }
        }
        // The children are drawn after the lines, so the node boxes cover the lines' ends.
        super.dispatchDraw(canvas);
    }
}
