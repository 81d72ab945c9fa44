/*
 * Lists ManagerMaps under external storage and keeps only the .tk files. It reads each tree
 * through NodeFactory and saves a MapModel through the Converter singleton for each identifier
 * that has none yet.
 */
package com.ixlarel.mindmapping.update.update2;

import android.os.Environment;

import com.ixlaRel.mindMap.mindmanager.model.TreeNode;
import com.ixlaRel.mindMap.mindmanager.view.mind.NodeFactory;
import com.ixlarel.mindmapping.model.NewModel.Converter;
import com.ixlarel.mindmapping.model.NewModel.MapModel;

import java.io.File;
import java.util.Deque;

/**
 * Gives each map file in ManagerMaps that has no row yet its row: the file name is the identifier,
 * the root's text the name.
 */
public class ModelToDB {

    public void loadMapFilesIntoDB() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "ManagerMaps").listFiles();
        // listFiles gives null when the folder is missing, and then nothing is loaded.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (!file.isFile() || !name.endsWith(".tk")) {
                continue;
            }
            // Strips the extension, so "abc.tk" gives the identifier "abc".
            String identifier = name.substring(0, name.length() - ".tk".length());
            Deque<TreeNode<String>> tree = NodeFactory.readTree(file);
            // Files that cannot be read are skipped, and so are identifiers already stored, so a
            // second run adds no duplicates.
            if (tree == null || Converter.getSingleton().findMap(identifier) != null) {
                continue;
            }
            MapModel model = new MapModel();
            model.setIdentifier(identifier);
            model.setName(tree.peek().getValue());
            model.setType(1);
            Converter.getSingleton().saveMap(model);
        }
    }
}
