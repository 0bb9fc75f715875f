package com.drarivik.junk.model;

/**
 * One path of a grouped file junk item, with the clean type that applies to it.
 */
public class GroupChild {

    private final String path;
    private int childType;
    private int cleanType;

    public GroupChild(String path) {
        this.path = path;
    }

    public GroupChild(String path, int childType) {
        this.path = path;
        this.childType = childType;
        this.cleanType = childType;
    }

    public String getPath() {
        return path;
    }

    public int getChildType() {
        return childType;
    }

    public int getCleanType() {
        return cleanType;
    }
}
