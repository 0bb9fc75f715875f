package com.alterel.ui.app.market.adapter;

import com.alterel.ui.app.market.MarketApp;

/**
 * Told by MarketEditorAdapter when the first pick of a new category comes.
 */
public interface EditorFragmentListener {
    void notifyFragment(MarketApp app);
}
