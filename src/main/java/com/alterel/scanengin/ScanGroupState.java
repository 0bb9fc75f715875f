/*
 * Per-group state for a path scan. It holds the paths and the sign path, the flags read by
 * ScanFileCallback (skipped picks the cache item, done marks the result ignored), and the two
 * result items that the callback fills lazily.
 */
package com.alterel.scanengin;

import com.alterel.util.PathScanFilter;
import com.drarivik.junk.model.JunkFileItem;
import com.drarivik.junk.model.JunkItem;

import java.util.List;

class ScanGroupState extends PathScanFilter {

    final PathScanTask owner;
    public List<String> paths;
    public String path;
    public JunkFileItem result;
    public JunkItem cacheResult;
    public int count;
    public boolean done;
    public boolean skipped;
    public boolean pending;

    ScanGroupState(PathScanTask scanTask)
  {
    super();
    done = false;
    skipped = false;
    pending = false;
    this.owner=scanTask;
  }
}
