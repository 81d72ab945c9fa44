/*
 * Tests the first-start migration that MenuActivity runs on the older generation's saved maps.
 * saveOldMaps writes that generation's files under Update_First_Migration.OLD_PATH: a
 * gmodelList.tk list of GridItemModel entries and one tree per map at <root>/<root>.tk. Each test
 * grants or withholds storage permissions through the shadow application. It then waits with
 * TestSupport.idleUntil until the "update1" preferences flag isDBDataUpData turns true, and reads
 * the result through Converter. The @Before step records the deepest folder of the old path that
 * already exists, so the @After step can remove only what the test created.
 */
package com.ixlarel.mindmapping;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.view.mind.NodeFactory;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;
import com.ixlarel.mindmapping.ui.EditMapActivity;
import com.ixlarel.mindmapping.ui.MenuActivity;
import com.ixlarel.mindmapping.update.update1.Update_First_Migration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first start's migration of the older generation's maps, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    /**
     * The folder that the older generation saved its maps into.
     */
    private static final File OLD = new File(Update_First_Migration.OLD_PATH);

    /** The deepest folder of the old path that was there before the test. */
    private File existing;

    @Before
    public void findExistingFolder() {
        // Walks up from the old path until a folder exists; cleanup stops at that folder.
        existing = OLD;
        while (!existing.exists()) {
            existing = existing.getParentFile();
        }
    }

    /** Removes the old folder and every folder above it that the test made. */
    @After
    public void removeOldFolder() {
        // Contents go first, because File.delete fails on a folder that is not empty.
        delete(OLD);
        // Deletes from the old folder's parent upward, stopping before the folder that existed; a
        // folder that still holds other files stays because its delete fails.
        for (File folder = OLD.getParentFile(); !folder.equals(existing); folder = folder.getParentFile()) {
            folder.delete();
        }
    }

    /**
     * Depth first: listFiles gives null for a plain file, so only the file itself is deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Writes what the older generation saved: its list and one tree per map. */
    private static void saveOldMaps(String... roots) throws Exception {
        // Each name becomes a GridItemModel with that name and a two-node tree, a root plus "child
        // of <name>", written to <name>/<name>.tk.
        ArrayList<GridItemModel> list = new ArrayList<>();
        for (String root : roots) {
            GridItemModel item = new GridItemModel();
            item.setName(root);
            list.add(item);
            TreeNode<String> node = new TreeNode<>(root);
            node.addChild(new TreeNode<>("child of " + root));
            NodeFactory.writeTree(new File(OLD, root + "/" + root + ".tk"), node);
        }
        // The list file holds every map's entry in one serialized ArrayList.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(OLD, "gmodelList.tk")));
        out.writeObject(list);
        out.close();
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The flags live in the "update1" preferences file, opened with mode 0 (private).
     */
    private static SharedPreferences flags() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("update1", 0);
    }

    private static boolean migrated() {
        // The flag that marks the migration as finished; tests wait on it.
        return flags().getBoolean("isDBDataUpData", false);
    }

    @Test
    public void firstStartMovesOldMapsIntoOneWorkspace() throws Exception {
        saveOldMaps("Plan", "Trip");
        grantStorage();
        Robolectric.buildActivity(MenuActivity.class).setup();
        TestSupport.idleUntil(MigrationTest::migrated);
        // One more idle runs main-thread tasks that were still queued when the flag turned true,
        // such as closing the dialog checked below.
        shadowOf(Looper.getMainLooper()).idle();

        List<WorkspaceModel> workspaces = Converter.getSingleton().findAllWorkSpace();
        assertEquals(1, workspaces.size());
        // All migrated maps go into one workspace named after the app_title string.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_title), workspaces.get(0).getName());
        List<MapModel> maps = Converter.getSingleton().getMapsByWorkSpace4Grid(workspaces.get(0).getIdentifier());
        List<String> names = new ArrayList<>();
        for (MapModel map : maps) {
            names.add(map.getName());
        }
        // Sorted so the check does not depend on the query's order.
        names.sort(null);
        assertEquals("[Plan, Trip]", names.toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The first start also sets the two other flags.
        assertTrue(flags().getBoolean("isupdata", false) && flags().getBoolean("isDBupdata", false));

        // iscreate "1" with a mapId opens a saved map; two node views mean the old root and its
        // one child were carried over.
        EditMapActivity editor = Robolectric.buildActivity(EditMapActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), EditMapActivity.class)
                        .putExtra("iscreate", "1").putExtra("mapId", maps.get(0).getIdentifier())).setup().get();
        assertEquals(2, ((com.ixlaRel.mindMap.mindmanager.view.mind.TreeView) editor.findViewById(
                R.id._map_tree_view)).getChildCount());

        // A second start changes nothing.
        Robolectric.buildActivity(MenuActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A second start adds neither a workspace nor copies of the two maps.
        assertEquals(1, Converter.getSingleton().findAllWorkSpace().size());
        assertEquals(2, Converter.getSingleton().findAllMap(workspaces.get(0).getIdentifier()).size());
    }

    @Test
    public void withoutPermissionsItAsksAndMigratesOnlyOnceGranted() throws Exception {
        saveOldMaps("Plan");
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the permissions, the start only asks for them, with request code
        // request_permission_storage.
        assertEquals(AppPermissions.request_permission_storage,
                shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(migrated());
        assertTrue(Converter.getSingleton().findAllWorkSpace().isEmpty());

        // A denial, reported for both permissions, shows a toast and starts nothing.
        activity.onRequestPermissionsResult(AppPermissions.request_permission_storage,
                AppPermissions.permission_storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("You denied the storage permission!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(migrated());

        // The permissions are granted in the shadow as well as reported as granted in the result
        // array.
        grantStorage();
        activity.onRequestPermissionsResult(AppPermissions.request_permission_storage,
                AppPermissions.permission_storage, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idleUntil(MigrationTest::migrated);
        String workspace = Converter.getSingleton().findAllWorkSpace().get(0).getIdentifier();
        assertEquals("Plan", Converter.getSingleton().findAllMap(workspace).get(0).getName());
    }

    @Test
    public void aFailingStepStillClosesTheDialogAndShowsTheWorkspaces() throws Exception {
        // Without its table of maps, update3 fails on the io thread.
        Converter.getSingleton().getWritableDatabase().execSQL("DROP TABLE map");
        grantStorage();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        TextView count = (TextView) activity.findViewById(R.id.tv_menu_work_count);
        // "  1" (two spaces, then 1) is the workspace count the home screen shows after the
        // failure, once the dialog has closed.
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                && count.getText().toString().equals("  1"));
        // The finished flag stays false after the failed step.
        assertFalse(migrated());
    }

    @Test
    public void withNoOldFolderTheFirstStartStillMakesTheWorkspace() throws Exception {
        grantStorage();
        Robolectric.buildActivity(MenuActivity.class).setup();
        TestSupport.idleUntil(MigrationTest::migrated);
        assertEquals(1, Converter.getSingleton().findAllWorkSpace().size());
        assertTrue(flags().getBoolean("isupdata", false) && flags().getBoolean("isDBupdata", false));
        // With nothing to migrate, no ManagerMaps folder is made on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "ManagerMaps").exists());
    }
}
