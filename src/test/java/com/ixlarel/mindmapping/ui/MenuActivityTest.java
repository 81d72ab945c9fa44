/*
 * Robolectric tests that drive MenuActivity through its views and check the results in the
 * Converter store, the adapters, the started intents and the toasts. Each test first saves
 * workspaces and maps with the static helpers. It then launches the activity and waits until the
 * title shows a workspace or the store is empty. After that it acts through clicks, popup entries
 * and dialog answers. The helpers that act also idle the main looper, so posted work has run
 * before the asserts. The workspace and map helpers have package access, and WorkspaceActivityTest
 * reuses them to seed its own data.
 */
package com.ixlarel.mindmapping.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.TestSupport;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the home screen does, from the launcher; the first start's migration is already done. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Set by launch; a second launch in the same test replaces it, so later helpers act on the
     * newest activity.
     */
    private MenuActivity activity;

    @Before
    public void setUp() {
        // commit() writes synchronously, so the flag is stored before any activity built in the
        // test reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("update1", 0).edit()
                .putBoolean("isDBDataUpData", true).commit();
    }

    /**
     * Saves a workspace named "ws " plus its id, e.g. workspace("a") is stored as "ws a", the text
     * the title assertions expect. It returns the model so a caller can change it and save again
     * with upWorkSpace.
     */
    static WorkspaceModel workspace(String id) {
        WorkspaceModel model = new WorkspaceModel();
        model.setIdentifier(id);
        model.setName("ws " + id);
        Converter.getSingleton().saveWorkSpace(model);
        return model;
    }

    /**
     * A null parent puts the map at the top level. The tests pass type 0 for the entry that holds
     * children ("folder") and 1 for plain maps.
     */
    static MapModel map(String id, String workspace, String parent, int type) {
        MapModel model = new MapModel();
        model.setIdentifier(id);
        model.setName("map " + id);
        model.setWorkSpaceIdentifier(workspace);
        model.setParentIdentifier(parent);
        model.setType(type);
        Converter.getSingleton().saveMap(model);
        return model;
    }

    /**
     * setup() takes the activity through create, start and resume. The wait ends once the title is
     * non-empty, or at once when no workspace is stored, since the title then stays empty. The
     * final idle runs whatever work is still posted.
     */
    private void launch() throws InterruptedException {
        activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TestSupport.idleUntil(() -> title().length() > 0 || Converter.getSingleton().findAllWorkSpace().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click through the ButterKnife binding, which takes clicks again once the looper has run. */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.tv_menu_title)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition gives null for positions that are not laid out, so rows are
     * always read through this method.
     */
    private RecyclerView list(int id) {
        return TestSupport.laidOut((RecyclerView) activity.findViewById(id));
    }

    private int count(int id) {
        return list(id).getAdapter().getItemCount();
    }

    /**
     * Throws NullPointerException when no view holder exists at that position, which makes a
     * missing row fail the test.
     */
    private View row(int id, int position) {
        return list(id).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for an exact count, so an adapter that has more rows than expected keeps waiting
     * rather than passing.
     */
    private void waitForRows(int id, int rows) throws InterruptedException {
        TestSupport.idleUntil(() -> count(id) == rows);
    }

    /**
     * Clicks an entry in the newest popup window the app has shown, which is the one the preceding
     * "more" click opened.
     */
    private void popup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
    }

    /**
     * A null text presses OK without typing, for confirm-only dialogs such as delete. An empty
     * string is typed as-is; the rename test expects it to leave the name unchanged.
     */
    private void answer(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            ((TextView) dialog.findViewById(R.id.met_dialog_input_content)).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call takes the next intent off the shadow's queue, so two calls in a row return two
     * different starts, and the call gives null once the queue is empty.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheFirstWorkspaceAndItsMaps() throws Exception {
        workspace("a");
        workspace("b");
        map("m1", "a", null, 1);
        map("m2", "a", null, 1);
        launch();
        assertEquals("ws a", title());
        assertEquals("  2", ((TextView) activity.findViewById(R.id.tv_menu_work_count)).getText().toString());
        waitForRows(R.id.rv_menu_grid_maps, 2);
    }

    @Test
    public void noWorkspaceLeavesTitleAndPagesEmpty() throws Exception {
        launch();
        assertEquals("", title());
        assertEquals(0, count(R.id.rv_menu_grid_maps));
        assertEquals(0, count(R.id.rv_menu_list_maps));
    }

    @Test
    public void panelOpensClosesAndSelectsAWorkspace() throws Exception {
        workspace("a");
        workspace("b");
        map("m1", "b", null, 1);
        launch();
        click(R.id.ll_menu_workname);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_menu_dismiss_background).getVisibility());
        click(R.id.v_menu_works_dismiss);
        assertEquals(View.GONE, activity.findViewById(R.id.v_menu_dismiss_background).getVisibility());

        row(R.id.rv_menu_works, 1).performClick();
        assertEquals("ws b", title());
        waitForRows(R.id.rv_menu_grid_maps, 1);
        waitForRows(R.id.rv_menu_list_maps, 1);
    }

    @Test
    public void workspaceMenuRenamesAndDeletes() throws Exception {
        workspace("a");
        workspace("b");
        map("m1", "a", null, 1);
        launch();
        list(R.id.rv_menu_works).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_menu_work_item_more).performClick();
        popup(R.id.tv_pop_map_rename);
        answer("");
        assertEquals("ws a", Converter.getSingleton().findAllWorkSpace().get(0).getName());

        row(R.id.rv_menu_works, 0).findViewById(R.id.iv_menu_work_item_more).performClick();
        popup(R.id.tv_pop_map_rename);
        answer("Home");
        assertEquals("Home", Converter.getSingleton().findAllWorkSpace().get(0).getName());
        assertEquals("Home", title());

        row(R.id.rv_menu_works, 0).findViewById(R.id.iv_menu_work_item_more).performClick();
        popup(R.id.tv_pop_map_delete);
        answer(null);
        // Waits instead of asserting at once, because the title reaches "ws b" through looper work
        // after the delete.
        TestSupport.idleUntil(() -> title().equals("ws b"));
        assertEquals(1, Converter.getSingleton().findAllWorkSpace().size());
        assertNull(Converter.getSingleton().findMap("m1"));
    }

    @Test
    public void gridPageOpensRenamesAndDeletesMaps() throws Exception {
        workspace("a");
        map("m1", "a", null, 1);
        map("m2", "a", null, 1);
        launch();
        waitForRows(R.id.rv_menu_grid_maps, 2);
        row(R.id.rv_menu_grid_maps, 1).performClick();
        Intent intent = started();
        assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("iscreate"));
        assertEquals("a", intent.getStringExtra("workspaceId"));
        assertEquals("m2", intent.getStringExtra("mapId"));

        row(R.id.rv_menu_grid_maps, 0).findViewById(R.id.iv_map_grid_item_more).performClick();
        popup(R.id.tv_pop_map_rename);
        answer("Renamed");
        assertEquals("Renamed", Converter.getSingleton().findMap("m1").getName());

        row(R.id.rv_menu_grid_maps, 0).findViewById(R.id.iv_map_grid_item_more).performClick();
        popup(R.id.tv_pop_map_delete);
        answer(null);
        assertNull(Converter.getSingleton().findMap("m1"));
        waitForRows(R.id.rv_menu_grid_maps, 1);
    }

    @Test
    public void listPageShowsTheTreeAndManagesFolders() throws Exception {
        workspace("a");
        map("folder", "a", null, 0);
        map("inner", "a", "folder", 1);
        map("top", "a", null, 1);
        launch();
        click(R.id.iv_menu_list);
        waitForRows(R.id.rv_menu_list_maps, 2);

        // The new-folder button makes a top-level folder while none is selected.
        click(R.id.iv_menu_new_folder);
        waitForRows(R.id.rv_menu_list_maps, 3);

        row(R.id.rv_menu_list_maps, 0).findViewById(R.id.iv_map_list_item_arrow).performClick();
        waitForRows(R.id.rv_menu_list_maps, 4);
        assertTrue(Converter.getSingleton().findMap("folder").isExpanded());
        assertEquals("inner", ((com.ixlarel.mindmapping.adapter.MapListAdapter) list(R.id.rv_menu_list_maps).getAdapter())
                .getList().get(1).getIdentifier());

        row(R.id.rv_menu_list_maps, 0).performClick();
        click(R.id.iv_menu_new_folder);
        TestSupport.idleUntil(() -> Converter.getSingleton().findAllMap("a").size() == 5);
        int inFolder = 0;
        for (MapModel model : Converter.getSingleton().findAllMap("a")) {
            inFolder += "folder".equals(model.getParentIdentifier()) ? 1 : 0;
        }
        assertEquals(2, inFolder);

        row(R.id.rv_menu_list_maps, 1).performClick();
        assertEquals("inner", started().getStringExtra("mapId"));

        row(R.id.rv_menu_list_maps, 0).findViewById(R.id.iv_map_list_item_more).performClick();
        popup(R.id.tv_pop_map_new_map);
        Intent skin = started();
        assertEquals(SkinActivity.class.getName(), skin.getComponent().getClassName());
        assertEquals("folder", skin.getStringExtra("parentMapId"));

        row(R.id.rv_menu_list_maps, 0).findViewById(R.id.iv_map_list_item_more).performClick();
        popup(R.id.tv_pop_map_delete);
        answer(null);
        assertNull(Converter.getSingleton().findMap("inner"));
        assertEquals(2, Converter.getSingleton().findAllMap("a").size());
    }

    @Test
    public void newMapAndNewWorkspaceStartSkinActivity() throws Exception {
        launch();
        click(R.id.iv_menu_new_map);
        assertEquals(activity.getString(R.string.new_map_change_new_work), ShadowToast.getTextOfLatestToast());
        assertEquals("workspaceId", started().getStringExtra("workspaceId"));
        click(R.id.btn_menu_new_workspace);
        assertEquals("workspaceId", started().getStringExtra("workspaceId"));

        workspace("a");
        activity = null;
        launch();
        click(R.id.iv_menu_new_map);
        Intent intent = started();
        assertEquals(SkinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("workspaceId"));
    }

    @Test
    public void tabsSettingsAndDoubleBack() throws Exception {
        launch();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_menu_viewpager);
        click(R.id.iv_menu_list);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_menu_new_folder).getVisibility());
        pager.setCurrentItem(0);
        assertTrue(activity.findViewById(R.id.iv_menu_grid).isSelected());
        assertFalse(activity.findViewById(R.id.iv_menu_list).isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_menu_new_folder).getVisibility());

        click(R.id.iv_menu_set);
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.work_back), ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }
}
