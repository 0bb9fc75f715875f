package com.alterel.scanengin;

class ScanLocation {
   public final String path;
   public final boolean recursive;
   final RubbishFileScanTask engine;
   public final int type;

   ScanLocation(RubbishFileScanTask engine, String path, int type, boolean recursive) {
      this.engine = engine;
      this.path = path;
      this.type = type;
      this.recursive = recursive;
   }
}
