/*
 * Wraps an item list together with the wall-clock time, in milliseconds, at which it was wrapped.
 * The time is set once in the constructor, and the list reference is stored as given.
 */
package com.alterel.junk.engine;

import com.drarivik.junk.model.BaseJunkItem;

import java.util.ArrayList;

public class TimedJunkList {
	public long timestamp;
	public ArrayList<BaseJunkItem> items;
	
	public TimedJunkList(ArrayList<BaseJunkItem> items) {
		this.items = items;
		timestamp = System.currentTimeMillis();
	}
}
