package com.alterel.ui.app.market.adapter;

public interface MarketBaseAdapter {
}
