package com.alterel.ui.widget;

public interface RefreshListener {
}
