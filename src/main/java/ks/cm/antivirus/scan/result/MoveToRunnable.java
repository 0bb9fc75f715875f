/*
 * ScrollToItemCallback posts this runnable with a 10 ms delay when the target row is already on
 * screen; when run, it only calls the listener's onMoveTo.
 */
package ks.cm.antivirus.scan.result;

class MoveToRunnable implements Runnable {
    final BaseScanResultAdapter.OnMoveToListener moveListener;
    final ScrollToItemCallback callback;

    MoveToRunnable(ScrollToItemCallback scrollToItemCallback, BaseScanResultAdapter.OnMoveToListener onMoveToListener) {
        this.callback = scrollToItemCallback;
        this.moveListener = onMoveToListener;
    }

    @Override
    public void run() {
        this.moveListener.onMoveTo();
    }
}
