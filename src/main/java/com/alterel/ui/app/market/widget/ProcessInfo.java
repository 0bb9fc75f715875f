package com.alterel.ui.app.market.widget;

public interface ProcessInfo {
}
