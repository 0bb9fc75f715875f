package com.alterel.junk.engine;

import com.drarivik.junk.model.BaseJunkItem;

import java.util.List;

/**
 * The items found for one junk category.
 */
public interface IJunkResult {

    List<BaseJunkItem> getItems();

    JunkType getType();

    int getCount();
}
