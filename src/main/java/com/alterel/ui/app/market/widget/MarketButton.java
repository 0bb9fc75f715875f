package com.alterel.ui.app.market.widget;

public class MarketButton {
}
