package com.alterel.ui.widget;

/**
 * Told when a HFGridView has been laid out and knows its width, so its adapter can be set.
 */
public interface ListReadyListener {
    void onReady();
}
