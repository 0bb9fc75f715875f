package com.drarivik.junk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One clean job for a junk item: the path(s) to delete, the clean flags and the item they belong
 * to. An item split into several entries has one head entry; the others are continuations.
 */
public class JunkEntry {

    private final List<String> paths;
    private final int cleanFlag;
    private final BaseJunkItem item;
    private boolean continuation = false;

    public JunkEntry(String path, int cleanFlag, BaseJunkItem item) {
        this.paths = new ArrayList<String>();
        this.paths.add(path);
        this.cleanFlag = cleanFlag;
        this.item = item;
    }

    public JunkEntry(List<String> paths, int cleanFlag, BaseJunkItem item) {
        this.paths = paths == null ? new ArrayList<String>() : paths;
        this.cleanFlag = cleanFlag;
        this.item = item;
    }

    public String getPath() {
        return paths.isEmpty() ? null : paths.get(0);
    }

    public List<String> getPaths() {
        return paths;
    }

    public int getCleanFlag() {
        return cleanFlag;
    }

    public int getFlags() {
        return cleanFlag;
    }

    public BaseJunkItem getItem() {
        return item;
    }

    public BaseJunkItem getInfo() {
        return item;
    }

    /** True for an entry that follows the item's head entry. */
    public boolean isParent() {
        return continuation;
    }

    public void setContinuation(boolean continuation) {
        this.continuation = continuation;
    }

    public void setHead(boolean notFirst) {
        this.continuation = notFirst;
    }

    public boolean isIgnored() {
        if (item instanceof JunkItem) {
            return ((JunkItem) item).isIgnore();
        }
        if (item instanceof JunkFileItem) {
            return ((JunkFileItem) item).isIgnore();
        }
        return false;
    }

    public boolean isHidden() {
        return item != null && !item.isCheck();
    }
}
