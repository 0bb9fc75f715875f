/*
 * Public holder pairing two JunkFileItem results; both fields are mutable and may be null.
 */
package com.alterel.scanengin;

import com.drarivik.junk.model.JunkFileItem;

public class ScanResultPair {
   public JunkFileItem first = null;
   public JunkFileItem second = null;

   public ScanResultPair(JunkFileItem first, JunkFileItem second) {
      this.first = first;
      this.second = second;
   }
}
