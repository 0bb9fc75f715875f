/*
 * Stored pkgquery version, where -1 means no version has been read.
 */
package com.alterel.cleancloud.core.falseproc;

public class PkgVersion {
    	
	public int version;
		
	public PkgVersion() {
		version = -1;
	}
}
