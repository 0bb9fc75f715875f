package com.alterel.ui.app.market.widget;

/**
 * Guide mode changes grid spacing, icon width and header styling.
 */
public enum MarketSubjectGridView$SHOW_TYPE{
TYPE_GUIDE,
TYPE_NORMAL;
}
