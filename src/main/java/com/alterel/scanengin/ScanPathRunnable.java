/*
 * Captures the arguments of one PathScanTask.scanPath call so it can run later on another thread;
 * run passes them through unchanged.
 */
package com.alterel.scanengin;

import com.alterel.util.IPathScanCallback;

import java.util.List;

class ScanPathRunnable implements Runnable {

    final PathScanTask owner;
    final int flags ;
    final IPathScanCallback callback ;
    final List filters ;
    final String path ;

	ScanPathRunnable(PathScanTask scanTask, String s1, int v, IPathScanCallback pathCallback,List l) {
	    owner = scanTask;
	    path=s1;
	    flags=v;
	    callback=pathCallback;
	    filters=l;
	}

	@Override
	public void run() {
		owner.scanPath(path, flags, callback, filters);
	}	
}
