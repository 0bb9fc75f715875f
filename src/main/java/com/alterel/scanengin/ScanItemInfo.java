package com.alterel.scanengin;

class ScanItemInfo
{
  final PathScanTask owner;
  public String name = null;
  public String path = null;
  public int type = 0;
  public int count = 0;
  
  public ScanItemInfo(PathScanTask task, String paramString1, String paramString2, int paramInt1, int paramInt2)
  {
    this.owner = task;
    this.name = paramString1;
    this.path = paramString2;
    this.type = paramInt1;
    this.count = paramInt2;
  }
}
