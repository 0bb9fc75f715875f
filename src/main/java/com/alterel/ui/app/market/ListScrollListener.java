package com.alterel.ui.app.market;

public class ListScrollListener {
}
