/*
 * Delayed task posted by ShortCutLoadListener that makes the shortcut view's scrollView recompute
 * its snap positions.
 */
package com.alterel.ui.app.market.widget;

class ShortCutLoadRunnable implements Runnable {

    final ShortCutLoadListener listener;

    @Override
    public void run() {
        listener.view.scrollView.updateSnapPositions();
    }

    ShortCutLoadRunnable(ShortCutLoadListener shortcutloadlistener) {
        listener = shortcutloadlistener;
    }
}
