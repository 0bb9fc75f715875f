package com.alterel.func.process;

import com.alterel.junk.engine.JunkType;
import com.drarivik.junk.model.BaseJunkItem;

/**
 * One running process or white-list entry: its package, label and the memory it holds (the
 * item's size). The ignore mark is the white-list mark of TaskWhiteListMetaData.
 */
public class ProcessModel extends BaseJunkItem {
    private long id;
    private String pkgName;
    private String title;
    private int ignoreMark;
    public int type;

    public ProcessModel() {
        super(JunkType.PROCESS);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Memory held by the process, in bytes. */
    public long getMemory() {
        return getSize();
    }

    public void setMemory(long memory) {
        setSize(memory);
    }

    public void setChecked(boolean checked) {
        setCheck(checked);
    }

    public int getIgnoreMark() {
        return ignoreMark;
    }

    public void setIgnoreMark(int ignoreMark) {
        this.ignoreMark = ignoreMark;
    }
}
