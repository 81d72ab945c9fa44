/*
 * Robolectric tests for EditMapActivity and for the TemplateActivity and SkinActivity screens that
 * start it. The editor reads its work from intent extras. iscreate "0" makes a new map; "1" opens
 * a saved one by mapId or workspaceId. style indexes R.array.map_style_colors, and treeview picks
 * a layout. workspaceId and parentMapId place a new map. saveNew adds one child and saves. Tests
 * then check the rows through Converter and the files written under external storage in
 * ManagerMaps.
 */
package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.view.mind.TreeView;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.TestSupport;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current editor and the screens that start it. */
@RunWith(RobolectricTestRunner.class)
public class EditMapActivityTest {

    private static Intent editor() {
        return new Intent(RuntimeEnvironment.getApplication(), EditMapActivity.class);
    }

    /**
     * Idling after setup runs work the activity posted while starting, so the tree is complete on
     * return.
     */
    private static EditMapActivity open(Intent intent) {
        EditMapActivity activity = Robolectric.buildActivity(EditMapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TreeView tree(EditMapActivity activity) {
        return (TreeView) activity.findViewById(R.id._map_tree_view);
    }

    private static TreeNode<String> root(EditMapActivity activity) {
        return tree(activity).getTreeModel().getRootNode();
    }

    /**
     * A node's view has a GradientDrawable background; its colour list's default is the style
     * colour.
     */
    private static int color(TreeView treeView, TreeNode<String> node) {
        return ((GradientDrawable) treeView.findNodeView(node).getBackground()).getColor().getDefaultColor();
    }

    /**
     * The colour at index style of the style array, or 0 if that entry has none.
     */
    private static int styleColor(int style) {
        return RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.map_style_colors).getColor(style, 0);
    }

    /** A new map saved through the editor; returns its row. */
    private static MapModel saveNew(Intent intent) {
        EditMapActivity activity = open(intent.putExtra("iscreate", "0"));
        activity.findViewById(R.id.tv_edit_map_add_sub).performClick();
        activity.findViewById(R.id.tv_edit_map_save).performClick();
        List<WorkspaceModel> workspaces = Converter.getSingleton().findAllWorkSpace();
        // findAllWorkSpace keeps saving order, so the workspace the save just used is last.
        return Converter.getSingleton().findAllMap(workspaces.get(workspaces.size() - 1).getIdentifier()).get(0);
    }

    private static void clickItem(RecyclerView list, int position) {
        // The list is laid out first, since findViewHolderForAdapterPosition finds no holder for a
        // row that is not laid out.
        TestSupport.laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layOut(TreeView treeView) {
        // Zero specs are UNSPECIFIED both ways, so the tree measures at its natural size.
        treeView.measure(0, 0);
        treeView.layout(0, 0, treeView.getMeasuredWidth(), treeView.getMeasuredHeight());
    }

    @Test
    public void templatesStartTheEditorWithTheirLayout() {
        // Pairs of template view and expected treeview extra: top, blank, top-right and fish-bone
        // give 0, left gives 1, left-right gives 2.
        int[][] templates = {{R.id.ig_blank, 0}, {R.id.ig_top, 0}, {R.id.ig_left, 1}, {R.id.ig_left_right, 2},
                {R.id.ig_top_right, 0}, {R.id.ig_fish_bone, 0}};
        for (int[] template : templates) {
            TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
            activity.findViewById(template[0]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(template[1], intent.getIntExtra("treeview", -1));
            assertEquals("0", intent.getStringExtra("iscreate"));
            assertTrue(activity.isFinishing());
        }
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        // Back only closes the screen.
        activity.findViewById(R.id.ig_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skinActivityStartsANewMapInTheChosenStyle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SkinActivity.class)
                .putExtra("workspaceId", "w").putExtra("parentMapId", "p");
        SkinActivity activity = Robolectric.buildActivity(SkinActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 becomes style 3; the workspace and folder extras are passed on unchanged.
        clickItem((RecyclerView) activity.findViewById(R.id.rv_edit_map_styles), 3);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("0", started.getStringExtra("iscreate"));
        assertEquals(3, started.getIntExtra("style", -1));
        assertEquals("w", started.getStringExtra("workspaceId"));
        assertEquals("p", started.getStringExtra("parentMapId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newMapIsLaidOutColouredAndSavedIntoANewWorkspace() throws Exception {
        // No workspace "workspaceId" exists, and the save below makes one new workspace named
        // after app_title.
        EditMapActivity activity = open(editor().putExtra("iscreate", "0").putExtra("style", 2)
                .putExtra("treeview", 0).putExtra("workspaceId", "workspaceId"));
        TreeView treeView = tree(activity);
        // A new map starts as a lone root in the chosen style's colour.
        assertEquals(1, treeView.getChildCount());
        assertEquals(styleColor(2), color(treeView, root(activity)));
        activity.findViewById(R.id.tv_edit_map_add_sub).performClick();
        // Children have positions only after a layout pass.
        layOut(treeView);
        // Structure: the child stands below the root.
        assertTrue(treeView.getChildAt(1).getTop() > treeView.getChildAt(0).getBottom());

        activity.findViewById(R.id.tv_edit_map_save).performClick();
        List<WorkspaceModel> workspaces = Converter.getSingleton().findAllWorkSpace();
        assertEquals(1, workspaces.size());
        assertEquals(activity.getString(R.string.app_title), workspaces.get(0).getName());
        MapModel map = Converter.getSingleton().findAllMap(workspaces.get(0).getIdentifier()).get(0);
        // The map's row takes its name from the root's text.
        assertEquals(root(activity).getValue(), map.getName());
        assertEquals(2, map.getStyle());
        File dir = new File(Environment.getExternalStorageDirectory(), "ManagerMaps");
        assertTrue(new File(dir, map.getIdentifier() + ".tk").exists());
        // The tree is saved as <id>.tk and a picture as <id>.png, whose path becomes the
        // workspace's file URL.
        assertEquals(new File(dir, map.getIdentifier() + ".png").getAbsolutePath(), workspaces.get(0).getFileUrl());
        assertTrue(new File(workspaces.get(0).getFileUrl()).exists());

        // Saved again, it stays one map.
        activity.findViewById(R.id.tv_edit_map_save).performClick();
        // A second save updates the row instead of adding one.
        assertEquals(1, Converter.getSingleton().findAllMap(workspaces.get(0).getIdentifier()).size());

        // It shows in the home screen's pages.
        RuntimeEnvironment.getApplication().getSharedPreferences("update1", 0).edit()
                .putBoolean("isDBDataUpData", true).commit();
        // With the migration flag already set, the home screen only loads the workspace, and its
        // grid shows the one map.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.rv_menu_grid_maps);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void newMapInAGivenWorkspaceAndFolder() {
        WorkspaceModel workspace = new WorkspaceModel();
        workspace.setIdentifier("w");
        Converter.getSingleton().saveWorkSpace(workspace);
        // With a saved workspace given, the map goes into it and under the named folder, and no
        // workspace is added.
        MapModel map = saveNew(editor().putExtra("workspaceId", "w").putExtra("parentMapId", "folder"));
        assertEquals("w", map.getWorkSpaceIdentifier());
        assertEquals("folder", map.getParentIdentifier());
        assertEquals(1, Converter.getSingleton().findAllWorkSpace().size());
    }

    @Test
    public void openingASavedMapShowsItsTree() {
        MapModel map = saveNew(editor());
        // Two node views: the root and the child that saveNew added.
        EditMapActivity byId = open(editor().putExtra("iscreate", "1").putExtra("mapId", map.getIdentifier()));
        assertEquals(2, tree(byId).getChildCount());
        // Opening by workspace shows that workspace's map, with the same root and one child.
        EditMapActivity byWorkspace = open(editor().putExtra("iscreate", "1")
                .putExtra("workspaceId", map.getWorkSpaceIdentifier()));
        assertEquals(root(byId).getValue(), root(byWorkspace).getValue());
        assertEquals(1, root(byWorkspace).getChildList().size());
    }

    @Test
    public void editsChangeTheTreeAndASaveKeepsThem() {
        MapModel map = saveNew(editor());
        EditMapActivity activity = open(editor().putExtra("iscreate", "1").putExtra("mapId", map.getIdentifier()));
        TreeNode<String> root = root(activity);
        activity.findViewById(R.id.tv_edit_map_add_sub).performClick();
        activity.findViewById(R.id.tv_edit_map_add_node).performClick();
        // add_sub puts a child under the root and add_node adds a sibling beside it, so the root's
        // one child becomes three; delete drops the focused one, leaving two.
        assertEquals(3, root.getChildList().size());
        activity.findViewById(R.id.tv_edit_map_delete).performClick();
        assertEquals(2, root.getChildList().size());

        tree(activity).setFocusNode(root);
        // Deleting the root with it focused leaves the same root in place.
        activity.findViewById(R.id.tv_edit_map_delete).performClick();
        assertEquals(root, root(activity));
        activity.findViewById(R.id.tv_edit_map_edit).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Goal");
        // The edit dialog's text field sets the root to "Goal" when the positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_edit_map_save).performClick();

        EditMapActivity reopened = open(editor().putExtra("iscreate", "1").putExtra("mapId", map.getIdentifier()));
        assertEquals("Goal", root(reopened).getValue());
        // After the save, both the reopened tree and the row's name show the new root text.
        assertEquals("Goal", Converter.getSingleton().findMap(map.getIdentifier()).getName());
        assertEquals(2, root(reopened).getChildList().size());
    }

    @Test
    public void styleDialogRecoloursAndRelaysAndASaveKeepsBoth() {
        MapModel map = saveNew(editor());
        EditMapActivity activity = open(editor().putExtra("iscreate", "1").putExtra("mapId", map.getIdentifier()));
        // The root now has two children; index 1 is the newly added one.
        activity.findViewById(R.id.tv_edit_map_add_node).performClick();
        activity.findViewById(R.id.tv_edit_map_style).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The style dialog is a fragment added under the tag "style".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("style");
        View content = dialog.getDialog().findViewById(R.id.vp_edit_map_style_vp);
        // Style row 5 recolours every node, the new child included.
        clickItem((RecyclerView) content.findViewById(R.id.rv_edit_map_styles), 5);
        TreeView treeView = tree(activity);
        assertEquals(styleColor(5), color(treeView, root(activity)));
        assertEquals(styleColor(5), color(treeView, root(activity).getChildList().get(1)));

        // Layout positions show 1 logic, 0 structure, 2 mind map.
        RecyclerView layouts = (RecyclerView) content.findViewById(R.id.rv_edit_map_layouts);
        // Position 2, the mind map, places one child on each side of the root.
        clickItem(layouts, 2);
        layOut(treeView);
        View rootView = treeView.findNodeView(root(activity));
        View right = treeView.findNodeView(root(activity).getChildList().get(0));
        View left = treeView.findNodeView(root(activity).getChildList().get(1));
        assertTrue(right.getLeft() > rootView.getRight() && left.getRight() < rootView.getLeft());

        // Position 1, structure, places both children below the root.
        clickItem(layouts, 1);
        layOut(treeView);
        assertTrue(right.getTop() > rootView.getBottom() && left.getTop() > rootView.getBottom());

        // Position 0, logic, places both children to the right.
        clickItem(layouts, 0);
        layOut(treeView);
        assertTrue(right.getLeft() > rootView.getRight() && left.getLeft() > rootView.getRight());

        activity.findViewById(R.id.tv_edit_map_save).performClick();
        MapModel saved = Converter.getSingleton().findMap(map.getIdentifier());
        assertEquals(5, saved.getStyle());
        // The last choice, position 0, is stored as layout 1, so list positions and stored layout
        // values differ.
        assertEquals(1, saved.getLayout());
        // An unknown identifier finds no map and gives null.
        assertNull(Converter.getSingleton().findMap("missing"));
    }
}
