/*
 * Mutable scan result that holds an item list, its junk type and a count. It starts with a null
 * list, UNKNOWN type and zero count.
 */
package com.alterel.junk.engine;

import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;

public class JunkResult implements IJunkResult {
	@Override
	public List<BaseJunkItem> getItems() {
	    return items;
	}

	@Override
	public JunkType getType() {
	    return type;
	}

	@Override
	public int getCount() {
	    return count;
	}

	public void setItems(List<BaseJunkItem> list) {
	    items = list;
	}

	public void setType(JunkType t) {
	    type = t;
	}

	public void setCount(int count) {
	    this.count = count;
	}

    List<BaseJunkItem> items;
    JunkType type;
    /**
     * count is set separately from items, so nothing here keeps it equal to the list size.
     */
    int count;

	public JunkResult() {
	    items = null;
	    type = JunkType.UNKNOWN;
	    count = 0;
	}
}
