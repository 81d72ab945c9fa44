/*
 * Tests Converter, the storage singleton, without any screens. The workspace and map helpers save
 * rows whose identifier doubles as their name, and ids turns a list into "identifier@layer"
 * strings, so one assertion checks both order and depth. The cases show maps of type 0 acting as
 * folders for maps whose parent identifier names them, with expanded marking a folder as open;
 * type 1 are maps. Each test expects the store to start empty.
 */
package com.ixlarel.mindmapping.model.NewModel;

import com.ixlarel.mindmapping.util.ChangeMapModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The current storage's rules, through Converter as MindApplication opens it. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
    private Converter converter;

    @Before
    public void setUp() {
        // Tests use the same singleton the application opens rather than a separate database.
        converter = Converter.getSingleton();
    }

    private WorkspaceModel workspace(String id) {
        WorkspaceModel model = new WorkspaceModel();
        model.setIdentifier(id);
        model.setName(id);
        converter.saveWorkSpace(model);
        return model;
    }

    /**
     * A null parent puts the map at the top level of its workspace.
     */
    private MapModel map(String id, String workspace, String parent, int type, boolean expanded) {
        MapModel model = new MapModel();
        model.setIdentifier(id);
        model.setName(id);
        model.setWorkSpaceIdentifier(workspace);
        model.setParentIdentifier(parent);
        model.setType(type);
        model.setExpanded(expanded);
        converter.saveMap(model);
        return model;
    }

    private static List<String> ids(List<MapModel> maps) {
        List<String> ids = new ArrayList<>();
        for (MapModel map : maps) {
            ids.add(map.getIdentifier() + "@" + map.getLayer());
        }
        return ids;
    }

    @Test
    public void workspacesKeepTheirOrderAndRename() {
        // "b" is saved before "a", and that order must survive a rename.
        workspace("b");
        WorkspaceModel a = workspace("a");
        a.setName("renamed");
        // upWorkSpace changes the stored name without moving the workspace in the list.
        converter.upWorkSpace(a);

        List<WorkspaceModel> all = converter.findAllWorkSpace();
        assertEquals(2, all.size());
        assertEquals("b", all.get(0).getIdentifier());
        assertEquals("renamed", all.get(1).getName());
    }

    @Test
    public void deletingAWorkspaceRemovesItsMapsAndRemoveAllKeepsThem() {
        WorkspaceModel one = workspace("one");
        workspace("two");
        workspace("three");
        map("m1", "one", null, 1, false);
        map("m2", "two", null, 1, false);
        map("m3", "three", null, 1, false);

        // Deletion works both by model and by identifier, and takes the workspace's maps with it.
        converter.deleteWorkSpace(one);
        converter.deleteWorkSpace("two");
        assertEquals(1, converter.findAllWorkSpace().size());
        assertTrue(converter.findAllMap("one").isEmpty());
        assertTrue(converter.findAllMap("two").isEmpty());

        // removeAllWorkSpace clears the workspaces but leaves every map, so m3 survives.
        converter.removeAllWorkSpace();
        assertTrue(converter.findAllWorkSpace().isEmpty());
        assertEquals(1, converter.findAllMap("three").size());

        map("m4", "other", null, 1, false);
        // update3 moves every map into the named workspace: m3 from "three" and m4 from "other"
        // give 2.
        converter.update3("new");
        assertEquals(2, converter.findAllMap("new").size());
    }

    @Test
    public void gridListsMapsOnlyAndListFillsTheTree() {
        map("folder", "w", null, 0, true);
        map("inner", "w", "folder", 0, false);
        map("deep", "w", "inner", 1, false);
        map("top", "w", null, 1, false);
        map("elsewhere", "x", null, 1, false);

        // The grid lists only type 1 maps of the workspace, at any depth, flattened to layer 0:
        // "deep" sits two folders down, and "elsewhere" is in another workspace.
        assertEquals("[deep@0, top@0]", ids(converter.getMapsByWorkSpace4Grid("w")).toString());

        List<MapModel> list = converter.getMapsByWorkSpace4List("w");
        // The list gives only top-level rows; nested ones hang below through getMapModels.
        assertEquals("[folder@0, top@0]", ids(list).toString());
        // The chain folder → inner → deep is filled two levels down.
        assertEquals("deep", list.get(0).getMapModels().get(0).getMapModels().get(0).getIdentifier());
    }

    @Test
    public void deleteMapRemovesEverythingUnderItAndUpMapKeepsExpanded() {
        MapModel folder = map("folder", "w", null, 0, true);
        map("inner", "w", "folder", 0, false);
        map("deep", "w", "inner", 1, false);
        map("top", "w", null, 1, false);

        folder.setExpanded(false);
        // upMap stores the changed expanded value.
        converter.upMap(folder);
        assertFalse(converter.findMap("folder").isExpanded());

        // Deleting a folder removes inner and deep beneath it, leaving only top.
        converter.deleteMap("folder");
        assertEquals("[top@0]", ids(converter.findAllMap("w")).toString());
    }

    @Test
    public void changeMapsShowsChildrenOfExpandedFoldersOnly() {
        map("open", "w", null, 0, true);
        map("shut", "w", "open", 0, false);
        map("hidden", "w", "shut", 1, false);
        map("shown", "w", "open", 1, false);

        ChangeMapModel change = new ChangeMapModel();
        // A null second argument flattens the tree from the top.
        change.changeMaps(converter.getMapsByWorkSpace4List("w"), null);
        // open is layer 0 and expanded, so its children shut and shown appear at layer 1; hidden
        // is left out because shut is collapsed.
        assertEquals("[open@0, shut@1, shown@1]", ids(change.getChangeMapModels()).toString());
    }
}
