/*
 * Serializable filter settings for a list: title, sort order, level and state, with constants for
 * sort orders and for enabled or disabled states. The constructor sets only the level. The other
 * ints start at 0, which equals SORT_BY_NAME and STATE_DISABLED, and the title starts as null.
 */
package com.alterel.model;

import java.io.Serializable;

public class FilterConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_SIZE = 1;
    public static final int SORT_BY_DATE = 2;
    
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    
    public static final int NO_VALUE = -1024;
 
    private String title;
    private int sortOrder;
    private int level;
    private int state;
    
    public FilterConfig(int level) {
        this.level = level;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
