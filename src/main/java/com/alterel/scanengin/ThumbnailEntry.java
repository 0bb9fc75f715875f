/*
 * One thumbnail row held while its batch is checked; missing is set when its source image is gone.
 */
package com.alterel.scanengin;

class ThumbnailEntry
{
  public int id;
  public int imageId;
  public boolean missing;
  public String path;
  public long size;
  final ObsoleteThumbnailScanTask owner;
  
  ThumbnailEntry(ObsoleteThumbnailScanTask task)
  {
    this.owner = task;
  }
}
