/*
 * Sorts app rows with contact or photo apps first, then by collated label within each group;
 * AppListAdapter uses it for the unlocked section of the list.
 */
package ks.cm.antivirus.applock.ui;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;

import ks.cm.antivirus.applock.util.AppLockUtil;

class AppItemNameOrderComparator implements Comparator {
    
    Collator collator;
    final AppListAdapter adapter;

    AppItemNameOrderComparator(AppListAdapter adapter) {
        this.adapter = adapter;
        collator = Collator.getInstance();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((AppInfoItem) o1, (AppInfoItem) o2);
    }

    /**
     * Collation keys compare by the locale's rules, so "apple" sorts before "Banana", whereas
     * String.compareTo would put "Banana" first because uppercase code points are lower.
     */
    public int compareItems(AppInfoItem appItem1, AppInfoItem appItem2) {
        CollationKey k1 = collator.getCollationKey(appItem1.getLabel());
        CollationKey k2 = collator.getCollationKey(appItem2.getLabel());
        if (AppLockUtil.isContactOrPhotoApp(appItem1.getPackageName())) {
            if (AppLockUtil.isContactOrPhotoApp(appItem2.getPackageName())) {
                return k1.compareTo(k2);
            } else {
                return -1;
            }
        } else {
            if (AppLockUtil.isContactOrPhotoApp(appItem2.getPackageName())) {
               return 1; 
            } else {
               return k1.compareTo(k2);
            }
        }
    }
}
