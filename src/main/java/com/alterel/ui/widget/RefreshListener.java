package com.alterel.ui.widget;

/**
 * Told to load again (the retry of a network state page).
 */
public interface RefreshListener {
    void onRefresh();
}
