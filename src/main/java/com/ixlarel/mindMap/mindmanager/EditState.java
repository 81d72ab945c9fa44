package com.ixlaRel.mindMap.mindmanager;

/**
 * Editing state shared by the editor: the undo snapshot version on show, the redo counter, and
 * whether the open map has changes that are not saved.
 */
public class EditState {
    public static int saveVersion = 0;
    public static int redoCount = 1;
    public static boolean hasUnsavedChanges = false;
}
