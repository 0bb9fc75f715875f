/*
 * Name filter that accepts any entry whose name starts with "com." in any letter case; the parent
 * path and the directory flag play no part.
 */
package com.alterel.scanengin;

import com.alterel.util.INameFilter;

class ComPackageFilter implements INameFilter {
   final ScanTaskHost host;

   ComPackageFilter(ScanTaskHost host) {
      this.host = host;
   }

   @Override
   public boolean accept(String parent, String name, boolean isDirectory) {
      return name.toLowerCase().startsWith("com.");
   }
}
