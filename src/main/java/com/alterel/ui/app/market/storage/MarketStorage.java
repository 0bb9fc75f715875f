package com.alterel.ui.app.market.storage;

public class MarketStorage {
}
