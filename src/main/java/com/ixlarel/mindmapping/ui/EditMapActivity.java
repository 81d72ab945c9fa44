/*
 * Loads one map for editing. An existing map is found by mapId, or taken as the workspace's first
 * map, and its tree is read from a .tk file; a new map starts as a single root node titled
 * center_topic. The TreeView shows the tree, the toolbar buttons add, delete and edit nodes, and
 * the style dialog calls back into chooseEditMapStyle and chooseEditMapLayout. style and layout
 * sit in fields, so a later save stores the latest choice. Saving writes the row, the tree file
 * and a picture of the view, then puts the picture's path on the workspace row.
 */
package com.ixlarel.mindmapping.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixlaRel.mindMap.mindmanager.model.TreeModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.util.DensityUtil;
import com.ixlaRel.mindMap.mindmanager.util.DrawingSaver;
import com.ixlaRel.mindMap.mindmanager.view.mind.NodeFactory;
import com.ixlaRel.mindMap.mindmanager.view.mind.TreeLayoutManager;
import com.ixlaRel.mindMap.mindmanager.view.mind.TreeView;
import com.ixlarel.mindmapping.R;
import com.ixlarel.mindmapping.dialog.EditMapStyleDialog;
import com.ixlarel.mindmapping.entity.EditMapLayout;
import com.ixlarel.mindmapping.entity.EditMapStyle;
import com.ixlarel.mindmapping.fragment.EditMapLayoutFragment;
import com.ixlarel.mindmapping.fragment.EditMapStyleFragment;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;
import com.ixlarel.mindmapping.model.NewModel.WorkspaceModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

/**
 * 编辑导图: shows one map with the tree engine, edits it, restyles and re-lays it, and saves it.
 * Extras: "iscreate" "0" new / "1" open; "treeview" layout and "style" of a new map; "workspaceId"
 * (missing or "workspaceId": a new workspace); "mapId" (absent: the workspace's first map);
 * "parentMapId", the folder of a new map.
 */
public class EditMapActivity extends MindMapBaseActivity implements
        EditMapStyleFragment.ChooseEditMapStyleListener, EditMapLayoutFragment.ChooseEditMapLayoutListener {
    private TreeView treeView;
    /** The stored row; null until a new map is saved. */
    private MapModel mapModel;
    /**
     * Index into map_style_colors; taken from the row or from the style extra.
     */
    private int style;
    /**
     * Layout code handed to TreeLayoutManager; taken from the row or from the treeview extra.
     */
    private int layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_map);
        treeView = findViewById(R.id._map_tree_view);
        TreeNode<String> root = null;
        // Only "1" opens a stored map; any other value, or none, starts a new one.
        if ("1".equals(getIntent().getStringExtra("iscreate"))) {
            String mapId = getIntent().getStringExtra("mapId");
            if (mapId != null) {
                mapModel = Converter.getSingleton().findMap(mapId);
            } else {
                List<MapModel> maps = Converter.getSingleton().getMapsByWorkSpace4Grid(getIntent().getStringExtra("workspaceId"));
                // If the workspace has no maps, or mapId matches no row, mapModel stays null and
                // the screen behaves as a new map, reading style and layout from the extras.
                mapModel = maps.isEmpty() ? null : maps.get(0);
            }
        }
        if (mapModel != null) {
            style = mapModel.getStyle();
            layout = mapModel.getLayout();
            Deque<TreeNode<String>> tree = NodeFactory.readTree(mapFile(".tk"));
            // If readTree gives null or an empty deque, root stays null and a one-node tree named
            // after the map is made below.
            if (tree != null) {
                root = tree.peek();
            }
        } else {
            style = getIntent().getIntExtra("style", 0);
            layout = getIntent().getIntExtra("treeview", 0);
        }
        if (root == null) {
            root = new TreeNode<>(mapModel != null ? mapModel.getName() : getString(R.string.center_topic));
        }
        treeView.setTreeModel(new TreeModel<>(root));
        applyStyle();
        applyLayout();
        setListeners();
    }

    private void setListeners() {
        findViewById(R.id.tv_edit_map_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_edit_map_add_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                treeView.addSubNode(getString(R.string.sub_topic));
            }
        });
        findViewById(R.id.tv_edit_map_add_node).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                treeView.addNode(getString(R.string.sub_topic));
            }
        });
        findViewById(R.id.tv_edit_map_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                treeView.deleteNode(treeView.getCurrentFocusNode());
            }
        });
        findViewById(R.id.tv_edit_map_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing reuses the tree's long-click path on the focused node's view.
                treeView.performTreeItemLongClick(treeView.findNodeView(treeView.getCurrentFocusNode()));
            }
        });
        findViewById(R.id.tv_edit_map_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditMapStyleDialog().show(getSupportFragmentManager(), "style");
            }
        });
        findViewById(R.id.tv_edit_map_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    public void chooseEditMapStyle(EditMapStyle editMapStyle) {
        // Only the field and the view change here; the row keeps its old style until save.
        style = editMapStyle.getType();
        applyStyle();
    }

    @Override
    public void chooseEditMapLayout(EditMapLayout editMapLayout) {
        // A new TreeLayoutManager is built with the chosen code; like the style, it is not stored
        // until save.
        layout = editMapLayout.getType();
        applyLayout();
    }

    private void applyStyle() {
        TypedArray colors = getResources().obtainTypedArray(R.array.map_style_colors);
        // Out-of-range styles fall back to index 0: with 12 colors, style 11 picks the last one
        // while 12 or -1 picks the first; the color is 0 if that entry holds no color.
        treeView.setNodeColor(colors.getColor(style >= 0 && style < colors.length() ? style : 0, 0));
        // A TypedArray must be recycled once read.
        colors.recycle();
    }

    private void applyLayout() {
        // 20 dp converted to pixels for the screen's density serves as all three spacing
        // arguments.
        int margin = DensityUtil.dp2px(this, 20);
        treeView.setTreeLayoutManager(new TreeLayoutManager(margin, margin, margin, layout));
    }

    /** ManagerMaps/<map identifier><suffix>: the tree file (.tk) or the picture (.png). */
    private File mapFile(String suffix) {
        // Needs mapModel to be set; paths sit under the external storage root, so a map with
        // identifier abc uses ManagerMaps/abc.tk and ManagerMaps/abc.png.
        return new File(Environment.getExternalStorageDirectory(), "ManagerMaps/" + mapModel.getIdentifier() + suffix);
    }

    /**
     * Stores the tree file and picture and the map's row; a new map gets its row (and, without a
     * workspace, a new workspace) here. The workspace's picture becomes this map's.
     */
    private void save() {
        TreeNode<String> root = treeView.getTreeModel().getRootNode();
        // Taken before mapModel is assigned below, because that assignment makes it non-null.
        boolean isNew = mapModel == null;
        if (isNew) {
            String workspaceId = getIntent().getStringExtra("workspaceId");
            // isEmpty covers both a missing extra and an empty one.
            if (TextUtils.isEmpty(workspaceId) || "workspaceId".equals(workspaceId)) {
                workspaceId = newWorkspace();
            }
            mapModel = new MapModel();
            // A random UUID names the row and both of its files.
            mapModel.setIdentifier(String.valueOf(UUID.randomUUID()));
            mapModel.setWorkSpaceIdentifier(workspaceId);
            mapModel.setParentIdentifier(getIntent().getStringExtra("parentMapId"));
            mapModel.setType(1);
            mapModel.setExpanded(true);
        }
        // The root node's text becomes the map's name on every save, so renaming the root renames
        // the map.
        mapModel.setName(root.getValue());
        mapModel.setStyle(style);
        mapModel.setLayout(layout);
        if (isNew) {
            // The first save inserts; since mapModel is now set, later saves from this screen
            // update the same row.
            Converter.getSingleton().saveMap(mapModel);
        } else {
            Converter.getSingleton().upMap(mapModel);
        }
        NodeFactory.writeTree(mapFile(".tk"), root);
        File picture = mapFile(".png");
        DrawingSaver.saveView(treeView, picture);
        // Workspaces are compared by identifier, so only the map's own workspace gets the new
        // picture path.
        for (WorkspaceModel workspace : Converter.getSingleton().findAllWorkSpace()) {
            if (workspace.getIdentifier().equals(mapModel.getWorkSpaceIdentifier())) {
                workspace.setFileUrl(picture.getAbsolutePath());
                Converter.getSingleton().upWorkSpace(workspace);
            }
        }
        Toast.makeText(this, R.string.successs, Toast.LENGTH_SHORT).show();
    }

    /** A workspace named app_title, made as the first start's update makes one; returns its id. */
    private String newWorkspace() {
        WorkspaceModel workspace = new WorkspaceModel();
        workspace.setName(getString(R.string.app_title));
        workspace.setIdentifier(String.valueOf(UUID.randomUUID()));
        // The pattern is applied in the device's default time zone and locale.
        workspace.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        Converter.getSingleton().saveWorkSpace(workspace);
        return workspace.getIdentifier();
    }
}
