package com.alterel.ui.app.market.adapter;

public class MarketUpdateAdapter {
}
