package com.alterel.ui.widget;

public interface ListReadyListener {
}
