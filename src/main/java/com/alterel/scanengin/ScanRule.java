/*
 * Mutable rule record: path, regex pattern, name, label, type and include, exclude, extension and
 * sub-path lists. The constructor sets only engine.
 */
package com.alterel.scanengin;

import java.util.ArrayList;
import java.util.regex.Pattern;

class ScanRule {
   public Pattern pattern;
   public String path;
   public String ruleName;
   public ArrayList<String> extensions;
   public String label;
   public ArrayList<String> subPaths;
   public ArrayList<String> excludes;
   public int type;
   public ArrayList<String> includes;
   final RubbishFileScanTask engine;

   ScanRule(RubbishFileScanTask engine) {
      this.engine = engine;
   }
}
