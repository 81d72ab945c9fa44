package com.ixlaRel.mindMap.mindmanager.model;

import java.io.Serializable;

/**
 * A mind map's tree, held by its root node.
 */
public class TreeModel<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private TreeNode<T> rootNode;

    public TreeModel(TreeNode<T> rootNode) {
        this.rootNode = rootNode;
    }

    public TreeNode<T> getRootNode() {
        return rootNode;
    }
}
