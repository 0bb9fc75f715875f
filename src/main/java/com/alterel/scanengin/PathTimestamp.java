/*
 * Holds a path string together with a modification time, both public and mutable.
 */
package com.alterel.scanengin;

public class PathTimestamp {
   public String path;
   public long modifiedTime;

   public PathTimestamp(String path, long modifiedTime) {
      this.path = path;
      this.modifiedTime = modifiedTime;
   }
}
