package com.alterel.ui.app.search;

public class SuggestWordAdapter {
}
