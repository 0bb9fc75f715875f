package com.alterel.junk;

import com.alterel.func.process.ProcessModel;
import com.alterel.model.ApkModel;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;
import com.drarivik.junk.model.BaseJunkItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the junk result list: a category header (with its child count), or an item row that
 * holds a cache item with its children, a file item, an APK or a process. The type is the row's
 * view type; the parent type names the header it sits under. Rows sort by size, largest first.
 */
public class DisplayRow implements Comparable<DisplayRow> {

    private int type;
    private int parentType;
    private int count;
    private boolean header;
    private boolean expanded;
    private boolean checkable = true;
    private boolean processRow;
    private String name;
    private String description;
    private JunkItem cacheInfo;
    private List<JunkItem> cacheItems;
    private JunkFileItem junkFileItem;
    private ApkModel apkModel;
    private ProcessModel processModel;
    private List<?> ownerList;

    public static DisplayRow createHeader(int type, int count) {
        DisplayRow row = new DisplayRow();
        // A header's own row type is 0 (the header view), as setScanItems and groupByType read
        // it; the category it heads is its parent type.
        row.parentType = type;
        row.count = count;
        row.header = true;
        row.checkable = false;
        return row;
    }

    public boolean isHeader() {
        return header;
    }

    public int getCount() {
        return count;
    }

    public int getRowType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int type) {
        this.type = type;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public void setGroupType(int parentType) {
        this.parentType = parentType;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isProcessRow() {
        return processRow;
    }

    public void setProcessRow(boolean processRow) {
        this.processRow = processRow;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return name;
    }

    public void setLabel(String label) {
        this.name = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JunkItem getCacheInfo() {
        return cacheInfo;
    }

    public void setCacheInfo(JunkItem cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    public JunkItem getJunkItem() {
        return cacheInfo;
    }

    public void setJunkItem(JunkItem item) {
        this.cacheInfo = item;
    }

    public List<JunkItem> getCacheItems() {
        return cacheItems;
    }

    public void setCacheItems(List<JunkItem> items) {
        this.cacheItems = items;
    }

    public void setChildItems(List<JunkItem> items) {
        this.cacheItems = items;
    }

    public JunkFileItem getJunkFileItem() {
        return junkFileItem;
    }

    public void setJunkFileItem(JunkFileItem item) {
        this.junkFileItem = item;
    }

    public void setFileItem(JunkFileItem item) {
        this.junkFileItem = item;
    }

    public ApkModel getApkModel() {
        return apkModel;
    }

    public void setApkModel(ApkModel apkModel) {
        this.apkModel = apkModel;
    }

    public ProcessModel getProcessModel() {
        return processModel;
    }

    public void setProcessModel(ProcessModel processModel) {
        this.processModel = processModel;
    }

    public void setProcess(ProcessModel processModel) {
        this.processModel = processModel;
    }

    /** The list of the engine or manager that the row's item belongs to. */
    public List<?> getOwnerList() {
        return ownerList;
    }

    public void setOwnerList(List<?> ownerList) {
        this.ownerList = ownerList;
    }

    public void setSourceList(List<? extends BaseJunkItem> sourceList) {
        this.ownerList = sourceList;
    }

    /** The item the row stands for, or null for a header. */
    public BaseJunkItem getItem() {
        if (cacheInfo != null) {
            return cacheInfo;
        }
        if (junkFileItem != null) {
            return junkFileItem;
        }
        if (apkModel != null) {
            return apkModel;
        }
        return processModel;
    }

    public long getSize() {
        BaseJunkItem item = getItem();
        return item == null ? 0 : item.getSize();
    }

    public boolean isChecked() {
        BaseJunkItem item = getItem();
        return item != null && item.isCheck();
    }

    /** Checks or unchecks the row's item and all of its children. */
    public void setChecked(boolean checked) {
        BaseJunkItem item = getItem();
        if (item != null) {
            item.setCheck(checked);
        }
        if (cacheItems != null) {
            for (JunkItem child : cacheItems) {
                child.setCheck(checked);
            }
        }
    }

    /** True when some, but not all, children are checked. */
    public boolean isPartiallySelected() {
        if (cacheItems == null || cacheItems.isEmpty()) {
            return false;
        }
        int checked = 0;
        for (JunkItem child : cacheItems) {
            if (child.isCheck()) {
                checked++;
            }
        }
        return checked > 0 && checked < cacheItems.size();
    }

    public List<BaseJunkItem> getCheckedItems() {
        List<BaseJunkItem> ret = new ArrayList<BaseJunkItem>();
        if (cacheItems != null && !cacheItems.isEmpty()) {
            for (JunkItem child : cacheItems) {
                if (child.isCheck()) {
                    ret.add(child);
                }
            }
        } else if (getItem() != null && getItem().isCheck()) {
            ret.add(getItem());
        }
        return ret;
    }

    @Override
    public int compareTo(DisplayRow other) {
        long a = getSize();
        long b = other.getSize();
        return a > b ? -1 : (a < b ? 1 : 0);
    }
}
