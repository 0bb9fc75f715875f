package com.alterel.ui.widget;

public class PagerSlidingTabStrip {
}
