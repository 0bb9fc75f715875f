/*
 * When the safe list's first animation ends, marks the page's resultListReady and notifies it
 * through onResultListShown.
 */
package ks.cm.antivirus.scan.result;

import ks.cm.antivirus.scan.result.adapter.AnimatedScanPageSafeResultAdapter;

class SafeFirstAnimateListener implements AnimatedScanPageSafeResultAdapter.FirstAnimateListener {

    final SafeDelayedMoveRunnable moveRunnable;

    SafeFirstAnimateListener(SafeDelayedMoveRunnable moveRunnable) {
        this.moveRunnable = moveRunnable;
    }

    @Override
    public void onFirstAnimationEnd() {
        // Once this is true, SafeTouchGuard stops blocking every drag and checks resultExpanded
        // instead.
        moveRunnable.animatorListener.owner.resultListReady = true;
        moveRunnable.animatorListener.owner.onResultListShown();
    }
}
