/*
 * Robolectric tests that drive DrawActivity through its buttons, dialogs and back key. They check
 * the tree it shows, the files it writes and the static EditState fields. Helpers at the top start
 * the activity with the new and root extras, find the tree view, click views, answer the node edit
 * dialog and deserialize saved files. Each test chains these into one user flow.
 */
package com.ixlaRel.mindMap.mindmanager.ui.treespace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixlaRel.mindMap.mindmanager.EditState;
import com.ixlaRel.mindMap.mindmanager.R;
import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.view.mind.TreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Deque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {

    /**
     * setup runs the activity through to resume before it is returned. As the tests use it,
     * "default" with a root text starts a new map, and a saved map's name with a null root opens
     * that map.
     */
    static DrawActivity start(String name, String root) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class)
                .putExtra("new", name).putExtra("root", root);
        return Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
    }

    static TreeView tree(DrawActivity activity) {
        return (TreeView) activity.findViewById(R.id._map_tree_view);
    }

    static void click(DrawActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Types the text into the focused node's edit dialog and confirms it. */
    static void editFocusedNode(DrawActivity activity, String text) {
        // The edit dialog is reached through the draw_edit button; the latest AlertDialog is taken
        // to be that dialog, and its view is taken to be the text field.
        click(activity, R.id.draw_edit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper after the confirm, so the new value is in the
        // tree before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Trees and the list are checked under filesDir/MindManager; the picture is looked for under
     * the external cache instead.
     */
    static File storage(String path) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "MindManager/" + path);
    }

    /**
     * Reads exactly one serialized object, the form in which the .tk files are compared here.
     */
    static Object read(File file) throws Exception {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        Object value = in.readObject();
        in.close();
        return value;
    }

    @Test
    public void newMapShowsItsRootNode() {
        TreeView treeView = tree(start("default", "Plan"));
        assertEquals("Plan", treeView.getTreeModel().getRootNode().getValue());
        assertTrue(treeView.getTreeModel().getRootNode().getChildList().isEmpty());
        // One child view: a fresh map lays out only its root.
        assertEquals(1, treeView.getChildCount());
    }

    @Test
    public void editsChangeTheTreeAndMarkItUnsaved() {
        DrawActivity activity = start("default", "Plan");
        TreeView treeView = tree(activity);
        TreeNode<String> root = treeView.getTreeModel().getRootNode();
        // Cleared first because the flag is static, so the assertion proves that this click set
        // it.
        EditState.hasUnsavedChanges = false;
        click(activity, R.id.add_Subnode);
        assertTrue(EditState.hasUnsavedChanges);
        // add_node after add_Subnode lands beside the new subnode, so the root ends with children
        // in the order SubNode, Node.
        click(activity, R.id.add_node);
        assertEquals(2, root.getChildList().size());
        assertEquals("SubNode", root.getChildList().get(0).getValue());
        assertEquals("Node", root.getChildList().get(1).getValue());

        click(activity, R.id.delete);
        assertEquals(1, root.getChildList().size());

        // Deleting with the root focused leaves the same root object in place.
        treeView.setFocusNode(root);
        click(activity, R.id.delete);
        assertEquals(root, treeView.getTreeModel().getRootNode());

        EditState.hasUnsavedChanges = false;
        editFocusedNode(activity, "Goal");
        assertEquals("Goal", root.getValue());
        assertTrue(EditState.hasUnsavedChanges);
    }

    @Test
    public void saveWritesTreeListAndPicture() throws Exception {
        DrawActivity activity = start("default", "Plan");
        click(activity, R.id.add_Subnode);
        click(activity, R.id.save);
        // Saving twice still leaves one list entry, so a repeat save of the same name adds no
        // second row.
        click(activity, R.id.save);

        Deque<TreeNode<String>> saved = (Deque<TreeNode<String>>) read(storage("Plan/Plan.tk"));
        assertEquals("Plan", saved.peek().getValue());
        // Two entries: the root and its one subnode.
        assertEquals(2, saved.size());
        ArrayList<GridItemModel> list = (ArrayList<GridItemModel>) read(storage("gmodelList.tk"));
        assertEquals(1, list.size());
        assertEquals("Plan", list.get(0).getName());
        assertTrue(new File(activity.getExternalCacheDir(), "MindManager/Plan/Plan.png").exists());
        assertEquals(activity.getString(R.string.successs), ShadowToast.getTextOfLatestToast());
        assertFalse(EditState.hasUnsavedChanges);
    }

    @Test
    public void openingASavedMapShowsItsTree() {
        DrawActivity first = start("default", "Plan");
        click(first, R.id.add_Subnode);
        click(first, R.id.save);

        // Passing the saved name as new with no root reopens the map from disk.
        TreeNode<String> root = tree(start("Plan", null)).getTreeModel().getRootNode();
        assertEquals("Plan", root.getValue());
        assertEquals("SubNode", root.getChildList().get(0).getValue());
    }

    @Test
    public void undoAndRedoStepThroughSnapshots() {
        DrawActivity activity = start("default", "Plan");
        // Two subnodes give 3 nodes; each revoke steps back one snapshot, 3 to 2 to 1, and a third
        // revoke leaves saveVersion at 1.
        click(activity, R.id.add_Subnode);
        click(activity, R.id.add_Subnode);

        click(activity, R.id.draw_revoke);
        assertEquals(2, NodeCount.of(tree(activity).getTreeModel().getRootNode()));
        click(activity, R.id.draw_revoke);
        assertEquals(1, NodeCount.of(tree(activity).getTreeModel().getRootNode()));
        // Already at the first snapshot: nothing to undo.
        click(activity, R.id.draw_revoke);
        assertEquals(1, EditState.saveVersion);

        // Redo climbs 1 to 2 to 3 and then stops at the newest snapshot.
        click(activity, R.id.draw_RePlay);
        assertEquals(2, NodeCount.of(tree(activity).getTreeModel().getRootNode()));
        click(activity, R.id.draw_RePlay);
        assertEquals(3, NodeCount.of(tree(activity).getTreeModel().getRootNode()));
        // Nothing left to redo.
        click(activity, R.id.draw_RePlay);
        assertEquals(3, NodeCount.of(tree(activity).getTreeModel().getRootNode()));

        // An edit after undos ends what could be redone.
        click(activity, R.id.draw_revoke);
        click(activity, R.id.draw_revoke);
        // After two revokes there is 1 node and add_node makes 2. The redo that follows changes
        // nothing, so the count stays 2 and the added node keeps focus.
        click(activity, R.id.add_node);
        click(activity, R.id.draw_RePlay);
        assertEquals(2, NodeCount.of(tree(activity).getTreeModel().getRootNode()));
        assertEquals("Node", tree(activity).getCurrentFocusNode().getValue());
    }

    @Test
    public void undoAfterRenamingTheRootIsRefused() {
        DrawActivity activity = start("default", "Plan");
        click(activity, R.id.add_Subnode);
        tree(activity).setFocusNode(tree(activity).getTreeModel().getRootNode());
        editFocusedNode(activity, "Goal");

        // The rename came after the subnode, yet revoke undoes neither: the root stays Goal and
        // the subnode stays.
        click(activity, R.id.draw_revoke);
        assertEquals("Goal", tree(activity).getTreeModel().getRootNode().getValue());
        assertEquals(2, NodeCount.of(tree(activity).getTreeModel().getRootNode()));
    }

    @Test
    public void aMapThatCannotBeReadClosesWithANotice() throws Exception {
        storage("Plan").mkdirs();
        // Bytes that are not a serialized tree sit where the saved map is read from.
        java.nio.file.Files.write(storage("Plan/Plan.tk").toPath(), "not a map".getBytes());
        DrawActivity activity = start("Plan", null);
        // The activity is already finishing by the end of setup, with the open_failed toast.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.open_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveSaysSoAndKeepsTheChangesUnsaved() {
        // A folder where the tree file goes makes the write fail.
        new File(storage("Plan/Plan.tk"), "in the way").mkdirs();
        DrawActivity activity = start("default", "Plan");
        click(activity, R.id.add_Subnode);
        click(activity, R.id.save);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(EditState.hasUnsavedChanges);
        // The list is left unwritten when the tree write fails.
        assertFalse(storage("gmodelList.tk").exists());
    }

    @Test
    public void popupsMarkTheStyleAndShareShowsTheToastFrom26() {
        DrawActivity activity = start("default", "Plan");
        click(activity, R.id.draw_moremodel);
        // The style popup is found as the application's latest PopupWindow; picking the third
        // style shows its mark and hides the first one's.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.myangshi_3).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.img_morexuan_3).getVisibility());
        assertEquals(android.view.View.INVISIBLE, activity.findViewById(R.id.img_morexuan).getVisibility());

        click(activity, R.id.draw_moreid);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share).performClick();
        // The share entry is expected to show this toast and start no activity.
        assertEquals("该功能只支持7.0以下", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksOnlyWhenThereAreUnsavedChanges() {
        DrawActivity clean = start("default", "Plan");
        // There are no edits since start, so back finishes at once with no dialog.
        clean.onBackPressed();
        assertTrue(clean.isFinishing());

        DrawActivity saving = start("default", "Plan");
        click(saving, R.id.add_Subnode);
        saving.onBackPressed();
        assertFalse(saving.isFinishing());
        // The positive answer saves the map, but the activity stays open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(storage("Plan/Plan.tk").exists());
        assertFalse(saving.isFinishing());

        // A different name keeps this check apart from the Plan file that the previous step wrote.
        DrawActivity staying = start("default", "Other");
        click(staying, R.id.add_Subnode);
        staying.onBackPressed();
        // The negative answer neither saves nor closes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(staying.isFinishing());
        assertFalse(storage("Other/Other.tk").exists());
    }

    /** Counts the nodes of a tree. */
    static class NodeCount {
        /**
         * Counts the node plus every subtree recursively: a root with two leaf children gives 1 +
         * 1 + 1 = 3.
         */
        static int of(TreeNode<String> node) {
            int count = 1;
            for (TreeNode<String> child : node.getChildList()) {
                count += of(child);
            }
            return count;
        }
    }
}
