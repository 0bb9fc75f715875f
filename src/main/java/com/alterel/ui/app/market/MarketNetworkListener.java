package com.alterel.ui.app.market;

/**
 * Told by PickNetStatReceiver how the network changed, so that a screen without data can offer
 * the right step.
 */
public interface MarketNetworkListener {
    /** Wi-Fi was switched off. */
    void onOpenWifi();

    /** Wi-Fi was switched on and is connecting. */
    void onShowLoading();

    /** A network is connected: load again. */
    void onReloadAndLoad();

    /** The network went away. */
    void onShowNoNet();
}
