package com.ixlaRel.mindMap.mindmanager.view.mind;

import com.ixlaRel.mindMap.mindmanager.model.TreeNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

public class NodeFactory {

    /** A deep copy of the node and everything under it; the copy's root has no parent. */
    public static TreeNode<String> copyNode(TreeNode<String> node) {
        TreeNode<String> copy = new TreeNode<>(node.getValue());
        for (TreeNode<String> child : node.getChildList()) {
            copy.addChild(copyNode(child));
        }
        return copy;
    }

    /** The nodes breadth-first, root first: the order every saved tree file has. */
    public static Deque<TreeNode<String>> breadthFirst(TreeNode<String> root) {
        Deque<TreeNode<String>> buffer = new ArrayDeque<>();
        Deque<TreeNode<String>> deque = new ArrayDeque<>();
        deque.add(root);
        while (!deque.isEmpty()) {
            TreeNode<String> node = deque.poll();
            buffer.offer(node);
            deque.addAll(node.getChildList());
        }
        return buffer;
    }

    /** Writes the tree as a serialized breadth-first deque; an IO error is only printed. */
    public static void writeTree(File file, TreeNode<String> root) {
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(breadthFirst(root));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads a tree file written by writeTree; null when it is missing or unreadable. */
    public static Deque<TreeNode<String>> readTree(File file) {
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            return (Deque<TreeNode<String>>) ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
