/*
 * Shows a catalog list for a category type read from the arguments and, when the view is built,
 * starts a CatalogLoadTask for the position id that MarketCategoryIds maps that type to. The list
 * and a network-state flipper take turns on screen: showDataMode reveals the list, and toNoNetMode
 * hides it and refreshes the flipper, whose reload callback goes to CatalogRefreshListener.
 * mContext is set in onAttach and used for every resource lookup in onCreateView, relying on
 * attach happening before view creation.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.adapter.MarketCatalogAdapter;
import com.alterel.ui.app.market.data.MarketCategoryIds;
import com.alterel.ui.widget.CmNetworkStateViewFlipper;
import com.alterel.util.DimenUtils;

public class MarketCatalogFragment extends BaseUAFragment {
    ListView mCatalogListView = null;
    int mCatalogType = 0;
    private Context mContext;
    private boolean bIsLoaded = false;
    MarketCatalogAdapter mListAdapter = null;
    private CmNetworkStateViewFlipper mNetworkStateVF;
    int viewId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourceHelper.getLayoutId(this.mContext, "market_fragment_app_marketcatalog"), container, false);
        this.mCatalogListView = (ListView) contentView.findViewById(ResourceHelper.getId(this.mContext, "app_catalog_list"));
        initListView();
        initView(contentView);
        // getArguments must be non-null here; a missing "type" or "viewId" key reads as 0 through
        // Bundle.getInt.
        Bundle arg = getArguments();
        this.mCatalogType = arg.getInt("type");
        this.viewId = arg.getInt("viewId");
        // Must follow reading the arguments, because getPostId derives the position id from
        // mCatalogType.
        setCatalogList();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mListAdapter != null) {
            this.mListAdapter.reportShownApps();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView(View contentView) {
        this.mNetworkStateVF = (CmNetworkStateViewFlipper) contentView.findViewById(ResourceHelper.getId(this.mContext, "viewflipper_layout"));
        this.mNetworkStateVF.setRequestLoadCB(new CatalogRefreshListener(this));
    }

    protected void showDataMode() {
        // Exactly one of the list and the network-state
        // flipper shows at a time.
        this.mCatalogListView.setVisibility(View.VISIBLE);
        this.mNetworkStateVF.setVisibility(View.GONE);
    }

    /**
     * Refreshing after making the flipper visible lets it redraw the current network state.
     */
    protected void toNoNetMode() {
        this.mCatalogListView.setVisibility(View.GONE);
        this.mNetworkStateVF.setVisibility(View.VISIBLE);
        this.mNetworkStateVF.refreshState();
    }

    private void initListView() {
        this.mCatalogListView.setOnItemClickListener(new CatalogItemClickListener(this));
        this.mCatalogListView.setOnScrollListener(new CatalogScrollListener(this));
    }

    /**
     * Builds a full-width row (-1 is MATCH_PARENT) 1 dp tall; returns null when the fragment has
     * no activity.
     */
    final View getEmptyView() {
        View view = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            view = new TextView(activity);
            view.setLayoutParams(new AbsListView.LayoutParams(-1, DimenUtils.dpToPx(activity, 1.0f)));
        }
        return view;
    }

    public String getPostId() {
        return MarketCategoryIds.getPosId(this.mCatalogType);
    }

    final void setCatalogList() {
        new CatalogLoadTask(this, getPostId()).execute(new Void[0]);
    }

    final void reportTabShow(int index) {
    }

    private String onSetPath() {
        String postId = getPostId();
        if (!TextUtils.isEmpty(postId)) {
            if (postId == "13") {
                return "2_11_13";
            }
            if (postId == "14") {
                return "2_11_14";
            }
        }
        return "";
    }
}
