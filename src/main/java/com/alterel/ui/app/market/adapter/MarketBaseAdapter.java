package com.alterel.ui.app.market.adapter;

import android.widget.AbsListView;

import com.alterel.ui.app.market.MarketApp;

/**
 * What the market fragments ask of their list adapters, whether plain or expandable.
 */
public interface MarketBaseAdapter {
    /** Adds an entry; true when the list changed. */
    boolean addItem(MarketApp app);

    /** The number of entries held. */
    int getAppCount();

    /** Passes on the list's scroll state (image loading pauses during a fling). */
    void onScrollStateChanged(AbsListView view, int scrollState);

    /** Reports the entries shown so far. */
    void reportShownApps();

    /** Reads the install state of packageName's entry anew; true when it changed. */
    boolean refreshStatus(String packageName);

    /** Removes packageName's entry; true when one was removed. */
    boolean remove(String packageName);

    void setAdActionListener(AdActionListener listener);
}
