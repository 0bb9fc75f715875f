/*
 * Callback with a single method that is asked to clear history.
 */
package com.alterel.ui.app.market.widget;

public interface HistoryClearListener {

    public abstract void clearHistory();
}
