/*
 * One no-argument method, onHide, taking and returning nothing.
 */
package com.alterel.ui.app.market.widget;

public interface ItemHideCallback {
    public void onHide();
}
