package ks.cm.antivirus.scan;

import java.util.Comparator;

/**
 * Orders the URL categories by count, the largest first. Equal counts keep their order.
 */
class ResultItemComparator implements Comparator<ResultItem> {

    final RiskyUrlScanActivity activity;

    ResultItemComparator(RiskyUrlScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ResultItem lhs, ResultItem rhs) {
        return rhs.count - lhs.count;
    }
}
