package com.alterel.scanengin;

class ScanLocation {
   public final String path;
   public final boolean recursive;
   final RubbishFileScanTask engine;
   public final int type;
   /** The type is the string resource naming the location. */
   public final int nameResId;
   /** Recursive locations are checked by default. */
   public final boolean defaultChecked;

   ScanLocation(RubbishFileScanTask engine, String path, int type, boolean recursive) {
      this.engine = engine;
      this.path = path;
      this.type = type;
      this.recursive = recursive;
      this.nameResId = type;
      this.defaultChecked = recursive;
   }
}
