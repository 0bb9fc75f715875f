package com.drarivik.junk.model;

import com.alterel.junk.engine.JunkType;

/**
 * Base of every junk result: its category, size, check state and file kind.
 */
public class BaseJunkItem {

    private final JunkType junkDataType;
    protected long size = 0;
    private boolean check = true;
    private FileType fileType = FileType.Unknown;
    private String name;
    private boolean recycle = false;

    public BaseJunkItem(JunkType type) {
        this.junkDataType = type == null ? JunkType.UNKNOWN : type;
    }

    public JunkType getJunkDataType() {
        return junkDataType;
    }

    /**
     * 0 for items of a standard scan, 1 for items of an advanced scan (the *_ADV categories).
     */
    public int getJunkType() {
        return junkDataType.name().endsWith("_ADV") ? 1 : 0;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCheck() {
        return check;
    }

    public boolean isChecked() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRecycle() {
        return recycle;
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }
}
