package com.ixlarel.mindmapping.update.update1;

import android.os.Environment;

import com.ixlaRel.mindMap.mindmanager.model.GridItemModel;
import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.view.mind.NodeFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Deque;
import java.util.UUID;

/**
 * Moves the older generation's trees into the current storage: each saved map becomes
 * ManagerMaps/<new identifier>.tk.
 */
public class Update_First_Migration {
    /** The older generation's folder, where its list and trees were saved. */
    public static final String OLD_PATH = "/data/user/0/com.ixlaRel.mindMap.mindmanager/files/MindManager";

    public void updateTreemodel(ArrayList<GridItemModel> list, String appVersion) {
        String newPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ManagerMaps/";
        for (GridItemModel item : list) {
            Deque<TreeNode<String>> tree = NodeFactory.readTree(
                    new File(OLD_PATH + "/" + item.getName(), item.getName() + ".tk"));
            if (tree != null) {
                NodeFactory.writeTree(new File(newPath, UUID.randomUUID() + ".tk"), tree.peek());
            }
        }
    }
}
