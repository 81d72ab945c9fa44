/*
 * Robolectric tests for the older tree engine. treeWith starts a real DrawActivity whose "root"
 * extra names the root, and returns its TreeView. Two tests then drive that view: addSubNode adds
 * under the focused node and moves the focus to the new node, so calls chain down the tree unless
 * setFocusNode resets the focus. The copy test works on bare TreeNode objects and needs no
 * activity.
 */
package com.ixlaRel.mindMap.mindmanager.view.mind;

import android.content.Intent;

import com.ixlaRel.mindMap.mindmanager.R;
import com.ixlaRel.mindMap.mindmanager.model.TreeModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.ui.treespace.DrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The rules of the older generation's tree engine. */
@RunWith(RobolectricTestRunner.class)
public class TreeEngineTest {

    /**
     * The "new" and "root" extras make DrawActivity start a fresh tree whose root holds the given
     * value.
     */
    private TreeView treeWith(String root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class)
                .putExtra("new", "default").putExtra("root", root);
        DrawActivity activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        return (TreeView) activity.findViewById(R.id._map_tree_view);
    }

    @Test
    public void savedDequeIsBreadthFirstRootFirst() throws Exception {
        TreeView treeView = treeWith("R");
        TreeNode<String> root = treeView.getTreeModel().getRootNode();
        treeView.addSubNode("A");
        treeView.addSubNode("A1");
        // The focus is on A1 here, so it must go back to the root, or B would become A1's child.
        treeView.setFocusNode(root);
        treeView.addSubNode("B");
        // The save button sits in the activity's layout, not inside the tree view, so it is
        // reached through the root view.
        treeView.getRootView().findViewById(R.id.save).performClick();

        // The tree is written under the app's files folder as MindManager/<root>/<root>.tk, here
        // MindManager/R/R.tk.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MindManager/R/R.tk");
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        Deque<TreeNode<String>> deque = (Deque<TreeNode<String>>) in.readObject();
        in.close();
        List<String> order = new ArrayList<>();
        for (TreeNode<String> node : deque) {
            order.add(node.getValue());
        }
        // Breadth first: R at depth 0, then A and B at depth 1 in insertion order, then A1 at
        // depth 2.
        assertEquals("[R, A, B, A1]", order.toString());
        // The last element is A1, and its grandparent must be the very object at the head, so
        // parent links survive reading the deque back.
        assertSame(deque.peek(), deque.peekLast().parentNode.parentNode);
    }

    @Test
    public void deleteRemovesTheWholeSubtreeAndFocusesTheParent() {
        TreeView treeView = treeWith("R");
        TreeNode<String> root = treeView.getTreeModel().getRootNode();
        treeView.addSubNode("A");
        TreeNode<String> a = treeView.getCurrentFocusNode();
        treeView.addSubNode("A1");
        TreeNode<String> a1 = treeView.getCurrentFocusNode();
        // A is deleted while A1, not A, holds the focus.
        treeView.deleteNode(a);

        assertEquals(0, root.getChildList().size());
        // Only the root's view is left, so the views of A and its child went too.
        assertEquals(1, treeView.getChildCount());
        assertNull(treeView.findNodeView(a1));
        assertSame(root, treeView.getCurrentFocusNode());
    }

    @Test
    public void copyNodeIsDeep() {
        TreeNode<String> root = new TreeNode<>("R");
        TreeNode<String> child = new TreeNode<>("A");
        root.addChild(child);
        child.addChild(new TreeNode<>("A1"));

        // The original is changed after copying, so any node shared between the two trees would
        // show the change.
        TreeNode<String> copy = NodeFactory.copyNode(root);
        child.setValue("changed");
        child.getChildList().clear();

        TreeNode<String> copiedChild = copy.getChildList().get(0);
        assertNotSame(child, copiedChild);
        assertEquals("A", copiedChild.getValue());
        assertEquals("A1", copiedChild.getChildList().get(0).getValue());
        // Copied children link back to the copy, not to the original root.
        assertSame(copy, copiedChild.parentNode);
        assertEquals(new TreeModel<>(copy).getRootNode(), copy);
    }
}
