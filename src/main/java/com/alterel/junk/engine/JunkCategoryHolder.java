package com.alterel.junk.engine;

import com.drarivik.junk.model.JunkItem2;

import java.util.ArrayList;

/**
 * Per-type slot. CacheDataScanTask points items at a cached list without copying it.
 */
public class JunkCategoryHolder {
	public IJunkRequest request;
	public ArrayList<JunkItem2> items;
}
