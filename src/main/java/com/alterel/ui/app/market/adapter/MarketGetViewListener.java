package com.alterel.ui.app.market.adapter;

public interface MarketGetViewListener {
}
