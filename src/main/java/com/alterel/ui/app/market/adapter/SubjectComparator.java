package com.alterel.ui.app.market.adapter;

import com.alterel.ui.app.market.MarketApp;

import java.util.Comparator;

/**
 * Orders a subject's entries: those not installed first, then the installed ones; the sort is
 * stable, so each group keeps the server's order.
 */
class SubjectComparator implements Comparator<Object> {
    final MarketSubjectBaseAdapter adapter;

    SubjectComparator(MarketSubjectBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        boolean left = ((MarketApp) lhs).isInstalled();
        boolean right = ((MarketApp) rhs).isInstalled();
        if (left == right) {
            return 0;
        }
        return left ? 1 : -1;
    }
}
