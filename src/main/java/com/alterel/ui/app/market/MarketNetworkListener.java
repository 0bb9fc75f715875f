package com.alterel.ui.app.market;

public interface MarketNetworkListener {
}
