package com.alterel.junk.engine;

import com.drarivik.junk.model.JunkItem2;

import java.util.List;

/**
 * The items found for one junk category.
 */
public interface IJunkResult {

    List<JunkItem2> getItems();

    JunkType getType();

    int getCount();
}
