/*
 * Market list that drops filtered apps as pages arrive and removes an app from the list once its
 * package is installed. Its addData skips every app for which onAddAdFilter returns true and
 * applies no count cap. The position id "12" marks the games page, which makes onSetPath return
 * "2_11_12" instead of the parent's path.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alterel.event.market.PackageAddEvent;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketDataLoader;

import java.util.List;

public class MarketFilterFragment extends MarketListFragment {
    public static MarketFilterFragment newInstance(String posId, int viewId) {
        MarketFilterFragment f = new MarketFilterFragment();
        f.setViewId(viewId);
        return setArgument(f, posId);
    }

    public static MarketFilterFragment setArgument(MarketFilterFragment f, String posId) {
        Bundle args = new Bundle();
        args.putString(":request_posid", posId);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onAddFooterOrHeader() {
        super.onAddFooterOrHeader();
    }

    @Override
    protected String onSetPath() {
        return isMarketGames() ? "2_11_12" : super.onSetPath();
    }

    @Override
    protected void onLoadPageSuccess(int totalPage) {
    }

    @Override
    protected MarketDataLoader onCreateLoader() {
        return super.onCreateLoader();
    }

    protected boolean isMarketGames() {
        return "12".equals(this.mLoadPosId);
    }

    @Override
    protected void onEventPackageAdd(PackageAddEvent evt) {
        if (evt != null) {
            String pkg = evt.getPackageName();
            if (!(this.mListAdapter == null || TextUtils.isEmpty(pkg))) {
                this.mListAdapter.remove(pkg);
            }
        }
    }

    @Override
    protected boolean addData(MarketAppList loader) {
        boolean needFesh = false;
        // needFesh turns true on the first accepted add and stays true; unlike the base version,
        // mLimit is not consulted.
        for (MarketApp app : loader.getApps()) {
            if (app != null && !onAddAdFilter(app)) {
                needFesh = this.mListAdapter != null && this.mListAdapter.addItem(app) ? true : needFesh;
            }
        }
        return needFesh;
    }

    /**
     * Returning true keeps an app out of the list; subclasses can override this to exclude more
     * apps.
     */
    protected boolean onAddAdFilter(MarketApp app) {
        return app.isFiltered();
    }
}
