/*
 * Gives a scan result item the on-screen row view for its position, or null when the list is
 * missing or the row is off screen or a footer.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.scan.result.v2.ScanResultItem;

class VisibleViewCallback implements BaseScanResultAdapter.SetViewToScanResultCallback {
    final ScanPageResultRisky page;

    VisibleViewCallback(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public void applyToView(int position, ScanResultItem scanResultItem) {
        if (this.page.resultList == null || position < this.page.resultList.getFirstVisiblePosition() || position > this.page.resultList.getLastVisiblePosition() - this.page.resultList.getFooterViewsCount()) {
            scanResultItem.bindView(null);
        } else {
            // Child indexes count from the first visible row, so position 7 with first visible
            // position 4 binds child 3.
            scanResultItem.bindView(this.page.resultList.getChildAt(position - this.page.resultList.getFirstVisiblePosition()));
        }
    }
}
