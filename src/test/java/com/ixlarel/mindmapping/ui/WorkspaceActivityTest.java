/*
 * Robolectric tests for WorkspaceActivity. Each launch stores an "isDBupdata" flag chosen by the
 * test before the activity is built: true skips the first-start work, false runs it behind a
 * loading dialog. Data is seeded with the MenuActivityTest helpers. The grid is read through
 * laid-out tiles, and the long-press menu entries are picked by their child index in the popup.
 * Storage permissions are granted through the application shadow to reach the paths that need
 * them.
 */
package com.ixlarel.mindmapping.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.TestSupport;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The earlier home, started by an Intent. It is never destroyed here: its onDestroy ends the process. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceActivityTest {
    private WorkspaceActivity activity;

    /**
     * commit() stores the flag synchronously, before setup() runs onCreate, which must see it.
     */
    private void launch(boolean migrated) {
        RuntimeEnvironment.getApplication().getSharedPreferences("update1", 0).edit()
                .putBoolean("isDBupdata", migrated).commit();
        activity = Robolectric.buildActivity(WorkspaceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without both grants, the new-map icon requests permissions instead of opening the template
     * screen.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private RecyclerView grid() {
        return TestSupport.laidOut((RecyclerView) activity.findViewById(R.id.rcv_current_files));
    }

    private View tile(int position) {
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the tile and picks the menu entry (0 rename, 1 delete, 2 share). */
    private void menu(int position, int entry) {
        // The entry index selects a child of the popup's content view, so it relies on the menu's
        // child order.
        tile(position).performLongClick();
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.getChildAt(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The map id is "map " plus the workspace id, and map() stores its name as "map map a" for id
     * "a".
     */
    private static void workspaceWithMap(String id) {
        MenuActivityTest.workspace(id);
        MenuActivityTest.map("map " + id, id, null, 1);
    }

    @Test
    public void gridListsWorkspacesOrShowsTheEmptyView() {
        launch(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_work_space_empty_view).getVisibility());

        WorkspaceModel workspace = MenuActivityTest.workspace("a");
        workspace.setTime("2026-12-16 10:00:00");
        Converter.getSingleton().upWorkSpace(workspace);
        launch(true);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_work_space_empty_view).getVisibility());
        assertEquals("ws a", ((TextView) tile(0).findViewById(R.id.tv_current_work_name)).getText().toString());
        assertEquals("2026-12-16 10:00:00", ((TextView) tile(0).findViewById(R.id.tv_current_work_time)).getText().toString());
    }

    @Test
    public void tappingAWorkspaceOpensItsMap() {
        workspaceWithMap("a");
        launch(true);
        tile(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditMapActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("workspaceId"));
        assertEquals("1", intent.getStringExtra("iscreate"));
    }

    @Test
    public void longPressMenuRenamesDeletesAndShares() {
        workspaceWithMap("a");
        workspaceWithMap("b");
        // "b" is read at index 1, relying on findAllWorkSpace returning the workspaces in the
        // order they were saved.
        WorkspaceModel b = Converter.getSingleton().findAllWorkSpace().get(1);
        b.setFileUrl("/sdcard/b.png");
        Converter.getSingleton().upWorkSpace(b);
        launch(true);

        menu(0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(activity.getString(R.string.ts_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_edit_name)).setText("Home");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Home", Converter.getSingleton().findAllWorkSpace().get(0).getName());
        assertEquals("Home", Converter.getSingleton().findAllMap("a").get(0).getName());

        menu(1, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("/sdcard/b.png", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        menu(0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Converter.getSingleton().findAllWorkSpace().size());
        assertEquals("b", Converter.getSingleton().findAllWorkSpace().get(0).getIdentifier());
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    @Test
    public void newMapIconNeedsTheStoragePermissions() {
        launch(true);
        activity.findViewById(R.id.ig_newmapp).performClick();
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(com.ixlarel.mindmapping.AppPermissions.request_permission_storage,
                shadowOf(activity).getLastRequestedPermission().requestCode);

        grantStorage();
        activity.findViewById(R.id.ig_newmapp).performClick();
        assertEquals(TemplateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAndDoubleBack() {
        launch(true);
        activity.findViewById(R.id.ig_set).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartRunsUpdate1And2BehindTheLoadingDialog() throws Exception {
        grantStorage();
        MenuActivityTest.workspace("a");
        launch(false);
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("update1", 0).getBoolean("isupdata", false));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("update1", 0).getBoolean("isDBupdata", false));
        assertEquals(1, grid().getAdapter().getItemCount());
    }
}
