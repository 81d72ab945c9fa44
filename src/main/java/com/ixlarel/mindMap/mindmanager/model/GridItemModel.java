package com.ixlaRel.mindMap.mindmanager.model;

import java.io.Serializable;

/**
 * One saved map in gmodelList.tk, named by its root value.
 */
public class GridItemModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
