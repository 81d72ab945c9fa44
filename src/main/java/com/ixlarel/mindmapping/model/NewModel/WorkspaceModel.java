/*
 * Carries one workspace row's four columns between the database and the screens; map rows refer to
 * it by holding its identifier in workSpaceIdentifier.
 */
package com.ixlarel.mindmapping.model.NewModel;

/**
 * A workspace: its maps share its identifier; fileUrl is the picture of its map saved last.
 */
public class WorkspaceModel {
    private String identifier;
    private String name;
    /**
     * Stored as text; the editor writes it in the pattern yyyy-MM-dd HH:mm:ss.
     */
    private String time;
    private String fileUrl;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    @Override
    public String toString() {
        // Prints only the identifier and the name.
        return "WorkspaceModel{" + identifier + ", " + name + "}";
    }
}
