package com.ixlaRel.mindMap.mindmanager.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * One node of a mind map: its value, its parent (null for the root) and its children in order.
 */
public class TreeNode<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public TreeNode<T> parentNode;
    private T value;
    private LinkedList<TreeNode<T>> childList = new LinkedList<>();

    public TreeNode(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public List<TreeNode<T>> getChildList() {
        return childList;
    }

    public void addChild(TreeNode<T> child) {
        child.parentNode = this;
        childList.add(child);
    }
}
