/*
 * Brings a list position into view before the adapter operates on it, then hands control to the
 * move listener after a short delay.
 */
package ks.cm.antivirus.scan.result;

import android.view.View;

class ScrollToItemCallback implements BaseScanResultAdapter.MoveToOpratingCallback {
    final ScanPageResultRisky page;

    ScrollToItemCallback(ScanPageResultRisky scanPageResultRisky) {
        this.page = scanPageResultRisky;
    }

    @Override
    public void moveTo(int position, BaseScanResultAdapter.OnMoveToListener onMoveToListener) {
        if (this.page.resultList != null) {
            View childAt = this.page.resultList.getChildAt(position - this.page.resultList.getFirstVisiblePosition());
            // A position counts as off screen if it lies above the first visible row, lies past
            // the last non-footer row, or fails isItemInView. For example, with rows 5 to 12
            // visible and one footer, position 12 is off screen, so the list jumps there and
            // ScrollToPositionRunnable runs after 20 ms.
            if (position < this.page.resultList.getFirstVisiblePosition() || position > this.page.resultList.getLastVisiblePosition() - this.page.resultList.getFooterViewsCount() || !this.page.isItemInView(childAt)) {
                this.page.resultList.setSelection(position);
                this.page.resultList.postDelayed(new ScrollToPositionRunnable(this.page, position, onMoveToListener), 20);
                return;
            }
            this.page.resultList.postDelayed(new MoveToRunnable(this, onMoveToListener), 10);
        }
    }
}
