/*
 * CleanEntry for progress messages that adds a total size and two counts, with flags taken from
 * the first argument.
 */
package com.alterel.scanengin.cleantask;

public class SizedEntry extends CleanEntry
{
   public long totalSize;
   public int fileCount;
   public int dirCount;

    public SizedEntry(int flags, String path, Object payload, long totalSize, int fileCount, int dirCount)
    {
        super(flags, path, payload);
        this.totalSize = totalSize;
        this.fileCount = fileCount;
        this.dirCount = dirCount;
    }


}
