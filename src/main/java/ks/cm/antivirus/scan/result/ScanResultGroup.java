/*
 * Holds a list of scan result items together with a count field that is kept apart from the list's
 * size.
 */
package ks.cm.antivirus.scan.result;

import java.util.ArrayList;

import ks.cm.antivirus.scan.ScanResultItem;

public class ScanResultGroup {
  public int count;
  public ArrayList<ScanResultItem> items;
}
