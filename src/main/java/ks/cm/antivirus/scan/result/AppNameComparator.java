/*
 * Orders AppItem objects by label through a default-locale Collator, comparing collation keys so
 * the order follows the locale's rules rather than raw character codes.
 */
package ks.cm.antivirus.scan.result;

import java.text.Collator;
import java.util.Comparator;

// app 比较器
class AppNameComparator implements Comparator {

  final SafeAppListActivity activity;

  Collator collator;

  AppNameComparator(final SafeAppListActivity activity) {
    this.activity = activity;
    collator = Collator.getInstance();
  }

  @Override
  public int compare(final Object arg0, final Object arg1) {
    return compareAppNames((AppItem) arg0, (AppItem) arg1);
  }

  public int compareAppNames(final AppItem arg0, final AppItem arg1) {
    return collator.getCollationKey(arg0.label).compareTo(collator.getCollationKey(arg1.label));
  }

}
