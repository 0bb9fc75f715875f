/*
 * Holds a path with an offset and a limit for a PathScanTask. The two-argument constructor uses
 * offset 0 and limit 200; the other constructor takes both values from the caller.
 */
package com.alterel.scanengin;

public class ScanOptions {

    private static final int DEFAULT_OFFSET = 0;
    private static final int DEFAULT_LIMIT = 200;
    final PathScanTask owner;
    public int limit;
    public int offset;
    public String path;

    ScanOptions(PathScanTask scanimpl, String s) {
        super();
        owner = scanimpl;
        path = s;
        offset = DEFAULT_OFFSET;
        limit = DEFAULT_LIMIT;
    }

    ScanOptions(PathScanTask scanimpl, String s, int i, int j) {
        super();
        owner = scanimpl;
        path = s;
        offset = i;
        limit = j;
    }
}
