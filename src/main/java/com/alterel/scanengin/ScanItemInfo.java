/*
 * Holds one scan item's name, path, type and count, bound to its PathScanTask.
 */
package com.alterel.scanengin;

class ScanItemInfo
{
  final PathScanTask owner;
  public String name = null;
  public String path = null;
  public int type = 0;
  public int count = 0;
  
  public ScanItemInfo(PathScanTask task, String name, String path, int type, int count)
  {
    this.owner = task;
    this.name = name;
    this.path = path;
    this.type = type;
    this.count = count;
  }
}
