/*
 * Holds items in an untyped ArrayList. getItem returns null for a position at or past the end, but
 * a negative position reaches ArrayList.get, which throws IndexOutOfBoundsException.
 */
package com.alterel.ui.app;

import java.util.ArrayList;
import java.util.List;

public class ObjectList {
    private boolean loaded = false;

    /**
     * Package-private so that subclasses in this package, such as PackageStatList, can iterate it
     * directly.
     */
    List items;

    public ObjectList() {
        items = new ArrayList();
    }

    public Object getItem(int position) {
        if (position >= items.size())
            return null;
        else
            return items.get(position);
    }

    public void addItem(Object object) {
        items.add(object);
    }

    public List getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }
    
    public boolean removeItem(Object object) {
    	return items.remove(object);
    }
}
