package com.alterel.ui.app.market.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alterel.ui.app.market.MarketApp;

/**
 * Builds a list row for an entry in place of the adapter's default row; null keeps the default.
 */
public interface MarketGetViewListener {
    View onGetView(int position, View convertView, ViewGroup parent, MarketApp app, boolean isImageLoadingDisplay);
}
