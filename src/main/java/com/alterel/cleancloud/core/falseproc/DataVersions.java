/*
 * Stored versions of the dirquery, pkgquery and repkgquery tables, all zero until set.
 */
package com.alterel.cleancloud.core.falseproc;

public class DataVersions {
    public int dirVersion;
    public int pkgVersion;
    public int repkgVersion;

	public DataVersions() {
		dirVersion = 0;
		pkgVersion = 0;
		repkgVersion =0;
	}
}
