package com.alterel.ui.app.market;

/**
 * The market's wait dialog (shown with show, taken down with dismiss).
 */
public class MarketLoadingDialog extends GooglePlayUrlResolver {
    public void dismiss() {
        release();
    }
}
