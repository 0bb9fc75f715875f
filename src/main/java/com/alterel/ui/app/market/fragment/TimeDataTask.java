package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketRecommendLoader;

/**
 * Loads the entries of the time list (one page of count entries) into the fragment.
 */
class TimeDataTask extends MarketRecommendLoader {
    final MarketSubjectTimeFragment fragment;

    TimeDataTask(MarketSubjectTimeFragment fragment, String posId, int count) {
        super(posId, count);
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(MarketAppList list) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (list.getApps().isEmpty()) {
            fragment.toNoNetMode();
            return;
        }
        fragment.showDataMode();
        fragment.addData(list);
        fragment.showFootEndView();
    }

    @Override
    public void onLoadEnd(MarketAppList list) {
        if (fragment.getActivity() != null) {
            fragment.showDataMode();
            fragment.showFootEndView();
        }
    }

    @Override
    public void onLoadFailed() {
        if (fragment.getActivity() != null) {
            fragment.toNoNetMode();
        }
    }
}
