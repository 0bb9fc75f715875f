/*
 * Orders scan result items by their sort key's danger rank, lowest rank first.
 */
package ks.cm.antivirus.scan.result.v2;

import java.util.Comparator;

/**
 * 扫描项目比较器。
 */
final class SortOrderComparator implements Comparator<ScanResultItem> {
    SortOrderComparator() {
        
    }

    @Override
    public int compare(ScanResultItem lhs, ScanResultItem rhs) {
        return compareItems(lhs, rhs);
    }

    /**
     * 直接调用比较两个项目。
     * @param lhs 左值。
     * @param rhs 右值。
     * @return 比较结果。
     */
    public int compareItems(ScanResultItem lhs, ScanResultItem rhs) {
        // The difference gives the sign: ranks 3 and 5 give -2, so the first item sorts earlier,
        // and equal ranks give 0, so a stable sort keeps their input order.
        return lhs.sortKey.getDangerRank() - rhs.sortKey.getDangerRank();
    }
}
