package com.alterel.junk.engine;

import com.drarivik.junk.model.JunkItem2;

import java.util.ArrayList;

public class TimedJunkList {
	public long timestamp;
	public ArrayList<JunkItem2> items;
	
	/**
	 * The timestamp is the construction time in epoch milliseconds. The list is kept as given, not
	 * copied.
	 */
	public TimedJunkList(ArrayList<JunkItem2> items) {
		this.items = items;
		timestamp = System.currentTimeMillis();
	}
}
