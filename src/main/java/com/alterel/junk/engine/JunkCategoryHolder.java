/*
 * Pairs one category's request with its item list. CacheDataScanTask overwrites the list directly.
 */
package com.alterel.junk.engine;

import com.drarivik.junk.model.BaseJunkItem;

import java.util.ArrayList;

public class JunkCategoryHolder {
	public IJunkRequest request;
	public ArrayList<BaseJunkItem> items;
}
