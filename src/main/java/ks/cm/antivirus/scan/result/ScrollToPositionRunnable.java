/*
 * Polls the risky result list every 20 ms until the target row is reached, then calls the move-to
 * callback. Reached means the target is the first visible row, or the list shows its last item and
 * the target is at or below the first visible row.
 */
package ks.cm.antivirus.scan.result;

class ScrollToPositionRunnable implements Runnable {

    final ScanPageResultRisky owner;
    private final BaseScanResultAdapter.OnMoveToListener callback;
    private final int          targetPosition;

    public ScrollToPositionRunnable(ScanPageResultRisky mainPage, int targetPosition, BaseScanResultAdapter.OnMoveToListener callback) {
        this.owner = mainPage;
        this.targetPosition = targetPosition;
        this.callback = callback;
    }

    private boolean isTargetReached() {
        owner.adapter.getCount();
        int firstVisiblePosition = owner.resultList.getFirstVisiblePosition();
        // Footer rows are subtracted so the value is compared in adapter positions.
        int lastVisiblePosition = owner.resultList.getLastVisiblePosition() - owner.resultList.getFooterViewsCount();
        boolean reached = false;
        //For scrolling to middle item
        if (firstVisiblePosition == targetPosition) {
            reached = true;
        }
        //For scrolling to last item
        if (lastVisiblePosition == owner.adapter.getCount() - 1) {
            if (targetPosition >= firstVisiblePosition) {
                reached = true;
            }
        }
        return reached;
    }

    @Override
    public void run() {
        if (isTargetReached()) {
            callback.onMoveTo();
        } else {
            // Reposts itself with no retry limit until a check succeeds.
            owner.resultList.postDelayed(this, 20);
        }
    }
}
