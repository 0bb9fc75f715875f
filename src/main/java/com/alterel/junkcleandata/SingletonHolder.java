/*
 * Holds the one Scan2JunkWrapperImpl, created when this class is first initialized.
 */
package com.alterel.junkcleandata;

class SingletonHolder {
	public static final Scan2JunkWrapperImpl INSTANCE = new Scan2JunkWrapperImpl();
	private SingletonHolder() {
	}
}
