/*
 * Category-specific market list that stores a category type in its arguments alongside the
 * position id, pads the list top with a 7 dp blank header, and builds its table name from both
 * values. onSetPath returns that same table name, and onMarketGetView always passes false as the
 * last-item flag to the parent class.
 */
package com.alterel.ui.app.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.ui.app.market.MarketApp;

public class MarketCategoryItemFragment extends MarketListFragment {
    private int mCategoryType;

    public static MarketCategoryItemFragment newInstance(String posId, int categoryType, int viewId) {
        MarketCategoryItemFragment f = new MarketCategoryItemFragment();
        f.setViewId(viewId);
        return setArgument(f, categoryType, posId);
    }

    /**
     * Both keys go into one new bundle; the base onCreate reads the position id and this class's
     * onCreate reads the type after it.
     */
    public static MarketCategoryItemFragment setArgument(MarketCategoryItemFragment f, int categoType, String posId) {
        Bundle args = new Bundle();
        args.putString(":request_posid", posId);
        args.putInt(":cotegoryType", categoType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // A missing key reads as 0, which matches neither case in getMaidiansTableName.
            this.mCategoryType = arg.getInt(":cotegoryType");
        }
    }

    @Override
    protected void onAddFooterOrHeader() {
        this.mListView.addHeaderView(getFakePaddingView(7));
    }

    @Override
    protected String onSetPath() {
        return getMaidiansTableName();
    }

    @Override
    protected String getMaidiansTableName() {
        // Type 1 with posId "7" gives "3_11_14_7"; type 2 with no posId gives "3_11_13"; any other
        // type adds no category code before the optional "_" + posId suffix.
        StringBuilder action = new StringBuilder();
        action.append("3_11_");
        switch (this.mCategoryType) {
            case 1:
                action.append("14");
                break;
            case 2:
                action.append("13");
                break;
        }
        if (!TextUtils.isEmpty(this.mLoadPosId)) {
            action.append("_" + this.mLoadPosId);
        }
        return action.toString();
    }

    @Override
    protected View onMarketGetView(int position, View convertView, ViewGroup parent, MarketApp app, boolean inFilter, boolean isLastItem) {
        return super.onMarketGetView(position, convertView, parent, app, inFilter, false);
    }
}
