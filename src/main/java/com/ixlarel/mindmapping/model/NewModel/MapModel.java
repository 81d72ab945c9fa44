/*
 * Plain holder for one folder or map row. Its stored fields mirror the map table's columns one for
 * one, and its display fields are filled in by whoever builds the list view of the tree. Links to
 * the parent and the workspace are plain identifiers; nothing here checks them.
 */
package com.ixlarel.mindmapping.model.NewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a workspace's tree: type 0 a folder, 1 a map. layer, select and mapModels are for
 * showing the tree and are not stored.
 */
public class MapModel {
    private String identifier;
    private String workSpaceIdentifier;
    /**
     * Null or empty marks a top-level row in its workspace.
     */
    private String parentIdentifier;
    private String name;
    private int type;
    /**
     * Whether the row's children are shown in the list; stored as 1 or 0.
     */
    private boolean expanded;
    private int style;
    private int layout;
    /**
     * Nesting depth that drives the list's left indent; 0 at the top.
     */
    private int layer;
    private boolean select;
    /**
     * Starts empty and is filled when the tree is read; the getter returns this same list, so
     * adding to what it returns changes the model.
     */
    private List<MapModel> mapModels = new ArrayList<>();

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getWorkSpaceIdentifier() {
        return workSpaceIdentifier;
    }

    public void setWorkSpaceIdentifier(String workSpaceIdentifier) {
        this.workSpaceIdentifier = workSpaceIdentifier;
    }

    public String getParentIdentifier() {
        return parentIdentifier;
    }

    public void setParentIdentifier(String parentIdentifier) {
        this.parentIdentifier = parentIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<MapModel> getMapModels() {
        return mapModels;
    }
}
