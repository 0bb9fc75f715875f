/*
 * Holds per-package cache description data that the stats observer copies onto a matching junk
 * item.
 */
package com.alterel.scanengin;

class PkgCacheRecord {
    final SysCacheScanTask owner;

    public String desc;
    public String alertInfo;
    public int srsId;
    public int type;

    PkgCacheRecord(SysCacheScanTask owner) {
        this.owner = owner;
    }
}
