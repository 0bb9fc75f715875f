package com.alterel.ui.app.market.fragment;

public class EditorDataTask {
}
