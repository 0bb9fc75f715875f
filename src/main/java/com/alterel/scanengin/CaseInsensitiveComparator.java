/*
 * Orders string keys with compareToIgnoreCase, so sorted maps treat paths that differ only in
 * letter case as one key.
 */
package com.alterel.scanengin;

import java.util.Comparator;

class CaseInsensitiveComparator implements Comparator {
   @Override
   public int compare(Object first, Object second) {
      return this.compareNames((String)first, (String)second);
   }

   public int compareNames(String first, String second) {
      return first.compareToIgnoreCase(second);
   }
}
