/*
 * Edits one mind map tree shown in a TreeView and stores it under the app's files directory.
 * onCreate inflates the layout, then initData sets the storage root, resets the shared EditState
 * counters, finds the views, loads the tree named by the intent, wires the buttons and writes the
 * first snapshot. Each tree change writes a numbered snapshot into a save folder, and undo and
 * redo move EditState.saveVersion between these files, rebuilding the model from the one read.
 * Saving writes the whole tree breadth-first to <root>/<root>.tk, records the root value in a
 * shared name list and then calls DrawingSaver.saveImage.
 */
package com.ixlaRel.mindMap.mindmanager.ui.treespace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.ixlaRel.mindMap.mindmanager.EditState;
import com.ixlaRel.mindMap.mindmanager.R;
import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.util.DensityUtil;
import com.ixlaRel.mindMap.mindmanager.util.DrawingSaver;
import com.ixlaRel.mindMap.mindmanager.util.PathUtil;
import com.ixlaRel.mindMap.mindmanager.view.mind.NodeFactory;
import com.ixlaRel.mindMap.mindmanager.view.mind.TreeLayoutManager;
import com.ixlaRel.mindMap.mindmanager.view.mind.TreeView;
import com.ixlaRel.mindMap.mindmanager.view.popup.DrawPopupWindow;
import com.lafonapps.common.activity.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class DrawActivity extends BaseActivity {

    /**
     * Undo and redo replace this with a model built from the loaded snapshot. The save methods
     * read the model back from treeView instead.
     */
    private TreeModel<String> treeModel;
    private TreeView treeView;
    Context activityContext = this;

    private ImageView moreImage1, moreImage2, moreImage3, moreImage4;

    /**
     * initMoreImages fills this in order one to four. showMoreImage shows the entry whose id
     * matches and hides the rest.
     */
    private List<ImageView> moreImages = new ArrayList<>();//4个样式选中标记集合

    private RelativeLayout addSubnodeLayout, addNodeLayout, deleteLayout, drawEditLayout,
            saveLayout, moreIdLayout, moreModelLayout, backLayout, revokeLayout, replayLayout;
    private ImageView moreIdImage;
    private DrawPopupWindow morePopup;

    /**
     * Holds "default" until saveTreeFile or loadCurrentSave sets it to the root value.
     * shareDrawing and DrawingSaver.saveImage use it as folder and file name, so sharing before
     * any save, undo or redo uses "default".
     */
    private String currentName = "default";
    private Boolean isVip;
    /**
     * SAVE names the snapshot subfolder inside each map folder. FILE_NAME is the name list kept
     * directly in storageDir.
     */
    private String SAVE = "save", FILE_NAME = "gmodelList.tk";
    /**
     * initData sets this to <files dir>/MindManager, and every storage path below is built from
     * it.
     */
    private String storageDir;
    /**
     * initViews clears this, and it gets a copy of the root each time a subnode is added. Undo
     * reads snapshot files, not this list.
     */
    private ArrayList<TreeNode<String>> undoStack = new ArrayList<TreeNode<String>>();
    private ArrayList<String> nameList = new ArrayList<>();
    private LinearLayout bannerAdLayout;


    /**
     * Each of the four style items shows its own check mark. showMoreImage also closes morePopup,
     * so this listener is handed only to the popup built in showMorePopup.
     */
    private OnClickListener moreItemClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myangshi_1:
                    showMoreImage(R.id.img_morexuan);
                    break;

                case R.id.myangshi_2:
                    showMoreImage(R.id.img_morexuan_2);
                    break;

                case R.id.myangshi_3:
                    showMoreImage(R.id.img_morexuan_3);
                    break;

                case R.id.myangshi_4:
                    showMoreImage(R.id.img_morexuan_4);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Only the share item acts. Any other id clicked in the share popup is ignored.
     */
    private OnClickListener sharePopupClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share:
                    shareDrawing();
                    break;
            }
        }

    };

    /**
     * Needs initViews to have run: every layout field bound here is found there, and a null one
     * would throw on setOnClickListener.
     */
    private void setupListeners() {

        revokeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the snapshot for the current saveVersion. After the decrement,
                // the second loadCurrentSave() reads the snapshot one version lower, which is
                // missing when the root was renamed since: the undo is then refused.
                if (EditState.saveVersion > 1 && loadCurrentSave() != null) {
                    // Example: opening writes snapshot 1 and one edit writes 2. Undo checks 2,
                    // steps to 1, loads it and raises redoCount to 2.
                    EditState.saveVersion--;
                    Deque<TreeNode<String>> stack = loadCurrentSave();
                    if (stack == null) {
                        // Puts the version back so the counter still matches the snapshot on
                        // screen.
                        EditState.saveVersion++;
                        return;
                    }
                    EditState.redoCount++;
                    // The head of the read deque becomes the new root. The view is cleared and
                    // rebuilt from it.
                    TreeNode<String> treeNode = stack.peek();
                    treeModel = new TreeModel<String>(treeNode);
                    treeView.removeAllViews();
                    treeView.setTreeModel(treeModel);
                    // treeView has already a TreeModel, so you should clear before  set another
                    initLayoutManager();
                    treeView.invalidate();
                }
            }
        });

        replayLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Deque<TreeNode<String>> stack;
                // redoCount starts at 1, each undo adds one and each redo or edit takes them back,
                // so every undo can be redone once. For example, one undo raises it to 2.
                if (EditState.redoCount > 1) {
                    // Steps to the next snapshot. If it cannot be read, saveVersion stays raised
                    // and redoCount is left as it is.
                    EditState.saveVersion++;
                    stack = loadCurrentSave();
                    if (stack != null) {

                        final TreeNode<String> treeNode = stack.peek();
                        treeModel = new TreeModel<String>(treeNode);
                        treeView.removeAllViews();
                        treeView.setTreeModel(treeModel);
                        // treeView has already a TreeModel, so you should clear before  set another
                        int node_v_margin = DensityUtil.dp2px(DrawActivity.this, 20);
                        int node_h_margin = DensityUtil.dp2px(DrawActivity.this, 20);
                        // Unlike initLayoutManager, the left padding here is a fixed 720 dp, not
                        // the display height less 128 dp.
                        int paddingLeft = DensityUtil.dp2px(getApplicationContext(), 720);
                        TreeLayoutManager layoutManager = new
                                TreeLayoutManager(node_v_margin, node_h_margin, paddingLeft);
                        // create a treeLayoutManager to manage all layout stuff

                        treeView.setTreeLayoutManager(layoutManager);
                        treeView.invalidate();
                        // Uses up one undo. Once redoCount is back at 1, redo does nothing until
                        // another undo.
                        EditState.redoCount--;
                    }

                }
            }
        });


        // Collects the four check marks and binds the style button, then binds the share button.
        initMoreImages();
        bindMoreIdButton();

        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same path as the system back key in onBackPressed.
                showExitDialog();
            }
        });
    }


    private void initMoreImages() {// 初始化四个样式选中标记并添加到集合

        moreImage1 = findViewById(R.id.img_morexuan);
        moreImage2 = findViewById(R.id.img_morexuan_2);
        moreImage3 = findViewById(R.id.img_morexuan_3);
        moreImage4 = findViewById(R.id.img_morexuan_4);

        moreImages.add(moreImage1);
        moreImages.add(moreImage2);
        moreImages.add(moreImage3);
        moreImages.add(moreImage4);

        bindMoreButton();//绑定样式按钮


    }

    /**
     * With no unsaved change the activity finishes at once. Otherwise the positive button runs
     * saveDrawing, which does not finish the activity, and the negative button only closes the
     * dialog.
     */
    private void showExitDialog() {
        if (EditState.hasUnsavedChanges) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.gallery_are_you_sure_to_exit_editing_this_photo_without_saving)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The negative (cancel-labelled) button cancels leaving.
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.reserve, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveDrawing();
                        }
                    })
                    .create();
            dialog.show();

            // Styled after show(): until then the AlertDialog has not built its content, so
            // findViewById and getButton return null.
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTextSize(16);
            textView.setTextColor(Color.parseColor("#4E4E4E"));

            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

            // Reaches the private title view by reflection through the platform AlertDialog's
            // mAlert field. If either field is absent, the exception is printed and the title
            // keeps its default look.
            try {
                Field field = AlertDialog.class.getDeclaredField("mAlert");
                field.setAccessible(true);
                Object obj = field.get(dialog);
                field = obj.getClass().getDeclaredField("mTitleView");
                field.setAccessible(true);
                TextView txttitle = (TextView) field.get(obj);
                if (txttitle != null) {
                    txttitle.setTextSize(16);
                    txttitle.setTextColor(Color.parseColor("#000000"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            finish();
        }
    }

    private void bindMoreButton() {//监听样式按钮点击事件

        moreModelLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 弹出样式选择框
                showMorePopup();

            }
        });
    }


    private void showMorePopup() {// 显示样式选择框

        // A new popup is built on every click and kept in morePopup so that showMoreImage can
        // close it.
        morePopup = new DrawPopupWindow(this,
                moreItemClickListener,
                R.layout.layout_draw_popu_1, R.id.root_layout_1);
        morePopup.showAsDropDown(moreModelLayout, -130, 2);

    }

    private void bindMoreIdButton() {
        moreIdLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出分享弹出框
                showSharePopup();
            }
        });
    }

    private void showSharePopup() {
        DrawPopupWindow sharePopup = new DrawPopupWindow(this,
                sharePopupClickListener, R.layout.layout_draw_popu_3, R.id.root_layout_3);
        sharePopup.showAsDropDown(moreIdImage, 0, 30);

    }

    private void shareDrawing() {
        // Works only below API 26; on 26 and up only a toast is shown. It first calls
        // DrawingSaver.saveImage with currentName, then sends a file Uri for <root
        // path>/MindManager/<name>/<name>.png built from PathUtil.getRootPath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            DrawingSaver.saveImage(this, activityContext, currentName);
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
            share_intent.setType("image/png");//设置分享内容的类型
            Uri uri = Uri.fromFile(new File((PathUtil.getRootPath(this)
                    + "/MindManager/" + currentName + "/" + currentName + ".png")));
            share_intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            //设置分享列表的标题，并且每次都显示分享列表
            share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(share_intent, getTitle()));

        } else Toast.makeText(this, "该功能只支持7.0以下",Toast.LENGTH_SHORT).show();
    }

    private void saveDrawing() {
        // Order matters: saveTreeFile sets currentName from the root value, and saveImage below
        // uses it. When the tree could not be written, nothing else is saved and the changes stay
        // marked unsaved.
        if (!saveTreeFile()) {//保存导图
            return;
        }
        saveNameList();
        DrawingSaver.saveImage(this, activityContext, currentName);
        EditState.hasUnsavedChanges = false;
    }

    /**
     * Keeps one GridItemModel per root value in gmodelList.tk. An existing name is not added again, and
     * the file is rewritten only when a new name is added.
     */
    private void saveNameList() {
        TreeModel<String> treeModel = treeView.getTreeModel();
        TreeNode<String> treeNode = treeModel.getRootNode();
        GridItemModel gModelItem = new GridItemModel();
        gModelItem.setName(treeNode.getValue());
        File dir = new File(storageDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, FILE_NAME);
        // On the first save the list is created holding only this name. A failed write is only
        // printed.
        if (!file.exists()) {
            ArrayList<GridItemModel> mylist = new ArrayList<GridItemModel>();
            mylist.add(gModelItem);
            try (FileOutputStream fos = new FileOutputStream(file);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(mylist);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A failed read leaves the file as it is, so no earlier entry is lost.
            if (file.exists()) {
                ArrayList<GridItemModel> mylist = new ArrayList<GridItemModel>();
                try (FileInputStream fis = new FileInputStream(file);
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    mylist.addAll((ArrayList<GridItemModel>) ois.readObject());
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // Stops at the first stored entry whose name equals the new one.
                Boolean addGmodel = true;
                for (GridItemModel recent : mylist) {
                    if (gModelItem.getName().equals(recent.getName())) {
                        addGmodel = false;
                        break;
                    }
                }
                if (addGmodel) {
                    mylist.add(gModelItem);
                    try (FileOutputStream fos = new FileOutputStream(file);
                         ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                        oos.writeObject(mylist);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Walks the tree breadth-first into buffer, root first, which is the order loadTree and
     * undo/redo rely on. writeObject needs every node and value to be Serializable. Otherwise it
     * throws an IOException, which is caught below. Returns whether the file was written.
     */
    private boolean saveTreeFile() {
        TreeModel<String> treeModel = treeView.getTreeModel();
        TreeNode<String> treeNode = treeModel.getRootNode();
        Deque<TreeNode<String>> buffer = new ArrayDeque<>();
        Deque<TreeNode<String>> deque = new ArrayDeque<>();

        deque.add(treeNode);

        // traverse the tree
        while (!deque.isEmpty()) {
            // Example: root A with children B and C, and D under B, gives buffer A, B, C, D. poll
            // takes from the head and offer adds at the tail.
            TreeNode<String> node = deque.poll();
            buffer.offer(node);

            List<TreeNode<String>> mchildList = node.getChildList();
            for (TreeNode<String> tmp : mchildList) {

                deque.offer(tmp);
            }
        }
        // The root value names both the folder and the file. After the root is renamed, the next
        // save goes to a new place and the old file stays.
        currentName = treeNode.getValue();
        File dir = new File(storageDir + "/" + currentName);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, currentName + ".tk");
        if (file.exists()) {//可注释
            file.delete();
        }

        try (FileOutputStream fos = new FileOutputStream(file);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(this, R.string.successs, Toast.LENGTH_SHORT).show();
        return true;

    }

    /**
     * 写入下一版本的存档: raises saveVersion and writes the tree where loadCurrentSave reads it.
     */
    private void saveSnapshot() {
        EditState.saveVersion++;
        // An edit ends what could be redone: the snapshots above this one are the old branch.
        EditState.redoCount = 1;
        // Example: after the increment to 2, root "Plan" is written to
        // <storageDir>/Plan/save/Plan_save_2.tk, the same path loadCurrentSave builds for version
        // 2.
        TreeNode<String> root = treeView.getTreeModel().getRootNode();
        NodeFactory.writeTree(new File(storageDir + "/" + root.getValue() + "/" + SAVE,
                root.getValue() + "_save_" + EditState.saveVersion + ".tk"), root);
    }

    /**
     * 读取当前导图对应版本的存档
     */
    private Deque<TreeNode<String>> loadCurrentSave() {
        TreeModel<String> treeModel = treeView.getTreeModel();
        TreeNode<String> treeNode = treeModel.getRootNode();
        // Side effect: currentName becomes the root value, which shareDrawing later uses.
        currentName = treeNode.getValue();
        File dir = new File(storageDir + "/" + currentName);

        Deque<TreeNode<String>> savedNodes = null;
        File file = new File(dir + "/" + SAVE, currentName + "_save_" + EditState.saveVersion + ".tk");
        // Returns null when the file is missing or when either caught read exception occurs.
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                savedNodes = (Deque<TreeNode<String>>) ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return savedNodes;
    }

    /**
     * Returns the nodes in the order saveTreeFile wrote them, root at the head. Returns null when
     * no .tk file exists for name or it cannot be read.
     */
    private Deque<TreeNode<String>> loadTree(String name) {

        Deque<TreeNode<String>> savedNodes = null;
        File filedir = new File(storageDir + "/" + name);
        File file = new File(filedir, name + ".tk");
        if (file.exists()) {

            try (FileInputStream fis = new FileInputStream(file);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                savedNodes = (Deque<TreeNode<String>>) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return savedNodes;
    }

    private void showMoreImage(int viewId) {// 显示选中的样式标记并关闭弹出框

        for (ImageView imageView : moreImages) {
            if (imageView.getId() == viewId) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // morePopup is set by showMorePopup, the only place that hands out moreItemClickListener,
        // so it is non-null whenever this runs.
        morePopup.dismiss();
    }


    private void initData() {
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);

        isVip = prefs.getBoolean("isVIP", false);
        //IO 存储初始化
        storageDir = activityContext.getFilesDir().getAbsolutePath() + "/MindManager";
        Log.i("MSG", "----" + storageDir);
        //undo redo button state init
        EditState.redoCount = 1;
        EditState.saveVersion = 0;
        EditState.hasUnsavedChanges = false;
        // initViews must come first: it finds the layouts that setupListeners binds and sets the
        // model that saveSnapshot reads.
        initViews();
        setupListeners();
        // Opening the editor writes the first snapshot; every edit writes the next.
        saveSnapshot();
    }

    private void initViews() {
        undoStack.clear();
        treeView = findViewById(R.id._map_tree_view);
        addSubnodeLayout = findViewById(R.id.add_Subnode);
        addNodeLayout = findViewById(R.id.add_node);
        deleteLayout = findViewById(R.id.delete);
        drawEditLayout = findViewById(R.id.draw_edit);
        saveLayout = findViewById(R.id.save);
        moreIdLayout = findViewById(R.id.draw_moreid);
        moreIdImage = findViewById(R.id.img_draw_moreid);
        moreModelLayout = findViewById(R.id.draw_moremodel);
        backLayout = findViewById(R.id.draw_back);
        revokeLayout = findViewById(R.id.draw_revoke);
        replayLayout = findViewById(R.id.draw_RePlay);

        initLayoutManager();


        loadIntentTree();
        // treeModel was set by loadIntentTree just above. The change listener is added only after
        // the model is in place.
        treeView.setTreeModel(treeModel);
        treeView.setOnTreeChangeListener(new TreeView.OnTreeChangeListener() {
            @Override
            public void onTreeChanged() {
                // Every tree change marks the map unsaved and writes the next snapshot, which also
                // resets redo.
                EditState.hasUnsavedChanges = true;
                saveSnapshot();
            }
        });
        addSubnodeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the root, not the focused node, into undoStack before the subnode is
                // added.
                TreeNode<String> currentNode = treeView.getTreeModel().getRootNode();
                TreeNode<String> newNode = NodeFactory.copyNode(currentNode);
                undoStack.add(newNode);
                treeView.addSubNode("SubNode");
                EditState.hasUnsavedChanges = true;
            }
        });
        addNodeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EditState.hasUnsavedChanges = true;
                treeView.addNode("Node");
            }
        });
        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A focus node whose parentNode is null is left in place, so for such a node the
                // button does nothing.
                if ((treeView.getCurrentFocusNode().parentNode) != null) {
                    treeView.deleteNode(treeView.getCurrentFocusNode());
                    EditState.hasUnsavedChanges = true;
                }
            }
        });
        saveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDrawing();
            }
        });
        drawEditLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Editing reuses the long-click action on the view of the focused node.
                treeView.performTreeItemLongClick(treeView.findNodeView(treeView.getCurrentFocusNode()));
            }
        });
    }

    private void initLayoutManager() {
        int node_v_margin = DensityUtil.dp2px(this, 20);
        int node_h_margin = DensityUtil.dp2px(this, 20);
        // The left padding is the display height less 128 dp, so it grows with the screen height.
        // Both node margins are 20 dp.
        int paddingLeft = this.getWindowManager().getDefaultDisplay().getHeight() - DensityUtil.dp2px(this, 128);

        // create a treeLayoutManager to manage all layout stuff

        TreeLayoutManager layoutManager = new TreeLayoutManager(node_v_margin, node_h_margin, paddingLeft);
        treeView.setTreeLayoutManager(layoutManager);
    }

    /**
     * load a tree or build a new tree
     */
    private void loadIntentTree() {
        Intent resultIntent = getIntent();
        // The intent must carry a "new" extra, because a null one makes the equals call below
        // throw. The value "default" starts a new map whose root text comes from the "root" extra.
        String mapName = resultIntent.getStringExtra("new");
        if (mapName.equals("default")) {
            TreeNode<String> treeNode = new TreeNode<String>(resultIntent.getStringExtra("root"));

            treeModel = new TreeModel<String>(treeNode);
            // create a tree model for TreeView through a TreeNode

        } else {

            Deque<TreeNode<String>> savedNodes = loadTree(mapName);
            // loadTree returns null when the saved file for mapName is missing or unreadable: the
            // editor then tells so and closes, showing only the name meanwhile.
            if (savedNodes == null) {
                Toast.makeText(this, R.string.open_failed, Toast.LENGTH_SHORT).show();
                finish();
                // finish() does not stop this method, which returns into initViews. The one-node
                // tree named mapName keeps setTreeModel and saveSnapshot working until the
                // activity closes.
                savedNodes = new ArrayDeque<>();
                savedNodes.add(new TreeNode<String>(mapName));
            }
            TreeNode<String> treeNode = savedNodes.peek();
            treeModel = new TreeModel<String>(treeNode);
        }

    }


    /**
     * Looked up once and then cached. getBannerContainer hands it to BaseActivity.
     */
    public LinearLayout getBannerAdLayout() {
        if (bannerAdLayout == null)
            bannerAdLayout = findViewById(R.id.draw_bannerad);
        return bannerAdLayout;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return getBannerAdLayout();
    }


    @Override
    public void onBackPressed() {

        // Back never closes the editor directly. It goes through the same unsaved-change check as
        // the back button.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        // The content view must be set first, because initData finds every view by id.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause here and resume below to the analytics agent as the activity leaves and
        // returns.
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }


}
