/*
 * One no-argument method, onDismiss, returning nothing, for dismiss notices.
 */
package com.alterel.ui.app.market.widget;

public interface ItemDismissCallback {
    public void onDismiss();
}
