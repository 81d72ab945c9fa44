/*
 * Robolectric tests for WorkSpaceActivity's grid, whose tile 0 starts a new map and whose later
 * tiles are saved maps. Maps are put on disk by really saving them through DrawActivity. The tests
 * then drive the grid clicks, long presses and name dialogs, and check the intents started, the
 * adapter counts and, after a delete, the serialized list under files/MindManager.
 */
package com.ixlaRel.mindMap.mindmanager.ui.workspace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.ixlaRel.mindMap.mindmanager.R;
import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.ui.treespace.DrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkSpaceActivityTest {

    /** Saves a map named root through DrawActivity itself. */
    private static void saveMap(String root) {
        // Uses the same extras as a new map and saves with no edits, which still writes the tree
        // and the list entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawActivity.class)
                .putExtra("new", "default").putExtra("root", root);
        Robolectric.buildActivity(DrawActivity.class, intent).setup().get().findViewById(R.id.save).performClick();
    }

    private static GridView grid(WorkSpaceActivity activity) {
        return (GridView) activity.findViewById(R.id.homepage_gridview);
    }

    /**
     * Depth-first over the view tree; returns the first EditText found, or null when there is
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fills the latest dialog's text field, confirms, runs the posted work, then returns the
     * intent the activity started, or null if it started none.
     */
    private static Intent answerNameDialog(WorkSpaceActivity activity, String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridShowsAddTileAndSavedMapsAndReloadsOnResume() {
        saveMap("Plan");
        ActivityController<WorkSpaceActivity> controller = Robolectric.buildActivity(WorkSpaceActivity.class).setup();
        GridView gridView = grid(controller.get());
        // Two items: the add tile at position 0 and Plan at 1.
        assertEquals(2, gridView.getAdapter().getCount());
        assertEquals("Plan", ((GridItemModel) gridView.getAdapter().getItem(1)).getName());

        saveMap("Trip");
        // Trip was saved after the grid was built; pause and resume reload the list, giving 3
        // items.
        controller.pause().resume();
        assertEquals(3, gridView.getAdapter().getCount());
    }

    @Test
    public void addButtonAndAddTileAskForANameAndStartANewMap() {
        WorkSpaceActivity activity = Robolectric.buildActivity(WorkSpaceActivity.class).setup().get();
        activity.findViewById(R.id.add_bar).performClick();
        Intent intent = answerNameDialog(activity, "Trip");
        assertEquals(DrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("default", intent.getStringExtra("new"));
        assertEquals("Trip", intent.getStringExtra("root"));

        // Position 0, the add tile, opens the same name dialog that the add_bar button opens.
        grid(activity).performItemClick(null, 0, 0);
        assertEquals("Idea", answerNameDialog(activity, "Idea").getStringExtra("root"));
    }

    @Test
    public void tappingASavedMapOpensIt() {
        saveMap("Plan");
        WorkSpaceActivity activity = Robolectric.buildActivity(WorkSpaceActivity.class).setup().get();
        // Position 1 is the saved map rather than the add tile, so the tap opens Plan directly
        // with no dialog.
        grid(activity).performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Plan", intent.getStringExtra("new"));
        // The started intent is fed back into DrawActivity to prove that it loads Plan's tree.
        DrawActivity draw = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        assertEquals("Plan", ((com.ixlaRel.mindMap.mindmanager.view.mind.TreeView) draw.findViewById(R.id._map_tree_view))
                .getTreeModel().getRootNode().getValue());
    }

    @Test
    public void longPressDeletesASavedMapButNotTheAddTile() throws Exception {
        saveMap("Plan");
        saveMap("Trip");
        WorkSpaceActivity activity = Robolectric.buildActivity(WorkSpaceActivity.class).setup().get();
        GridView gridView = grid(activity);

        // The add tile is refused: false means the press is not consumed, and no dialog opens.
        assertFalse(gridView.getOnItemLongClickListener().onItemLongClick(gridView, null, 0, 0));
        assertNull(ShadowDialog.getLatestDialog());

        // Position 1 holds Plan, the first one saved; confirming the dialog deletes it.
        assertTrue(gridView.getOnItemLongClickListener().onItemLongClick(gridView, null, 1, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After the delete, the serialized list holds only Trip, Plan's folder is gone, and the
        // grid shows the add tile plus Trip.
        File dir = new File(activity.getFilesDir(), "MindManager");
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, "gmodelList.tk")));
        ArrayList<GridItemModel> list = (ArrayList<GridItemModel>) in.readObject();
        in.close();
        assertEquals(1, list.size());
        assertEquals("Trip", list.get(0).getName());
        assertFalse(new File(dir, "Plan").exists());
        assertEquals(2, gridView.getAdapter().getCount());
    }
}
