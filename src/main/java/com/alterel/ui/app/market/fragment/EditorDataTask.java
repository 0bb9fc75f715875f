package com.alterel.ui.app.market.fragment;

import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketRecommendLoader;

/**
 * Loads the editors' picks (one page of count entries) into the fragment.
 */
class EditorDataTask extends MarketRecommendLoader {
    final PicksEditorFragment fragment;

    EditorDataTask(PicksEditorFragment fragment, String posId, int count) {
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
