/*
 * Shows the market list as an expandable list and expands all groups after each batch of data. It
 * replaces the base adapter with MarketTimeExpendbleAdapter, installs a pinned header inflated
 * from a group-view layout, and attaches group click and scroll listeners when the adapter is set.
 * mListView is cast to ExpandableListView, and to PinnedHeaderExpandableListView for the header,
 * without checks, so the layout must provide that type.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.adapter.MarketBaseAdapter;
import com.alterel.ui.app.market.adapter.MarketTimeExpendbleAdapter;
import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.widget.PinnedHeaderExpandableListView;

public class MarketTimeExpendbleListFragment extends MarketBaseFragment {


    private Context mContext;

    public MarketTimeExpendbleListFragment() {
    }

    @Override
    protected boolean addData(MarketAppList appList) {
        // Groups are expanded after the parent adds the data, and the parent's result is returned
        // unchanged; with 3 groups, expandGroup runs for 0, 1 and 2, including groups that were
        // already open.
        boolean complete = super.addData(appList);
        //展开列表
        for (int i = 0; i < getAdapter().getGroupCount(); i++) {
            getListView().expandGroup(i);
        }
        return complete;
    }

    /**
     * Narrows mListAdapter to the expandable adapter and returns null before one exists; the cast
     * relies on the factory override below having created it.
     */
    final MarketTimeExpendbleAdapter getAdapter() {
        if (mListAdapter != null) {
            return (MarketTimeExpendbleAdapter)mListAdapter;
        }
        return  null;
    }

    @Override
    protected MarketBaseAdapter getAdapter(FragmentActivity activity, int viewId, String postId) {
        return new MarketTimeExpendbleAdapter(activity, viewId, postId);
    }

    private ExpandableListView getListView() {
        return (ExpandableListView)mListView;
    }

    @Override
    protected void onAddFooterOrHeader() {
        super.onAddFooterOrHeader();
        showHeader();
    }

    private void showHeader() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated against the list's parent for layout parameters but not attached, since the
        // pinned-header list places it.
        View header_view = inflater.inflate(
                ResourceHelper.getLayoutId(mContext, "market_adapter_recommand_history_groupview"), (ViewGroup)getListView().getParent(), false);
        ((PinnedHeaderExpandableListView)getListView()).setPinnedHeaderView(header_view);
    }

    @Override
    protected void setAdatper() {
        // Nothing is attached while no adapter exists; each call creates new group click and
        // scroll listeners.
        if (mListAdapter != null) {
            getListView().setAdapter(getAdapter());
            getListView().setOnGroupClickListener(new GroupClickListener(this));
            getListView().setOnScrollListener(new ScrollListener(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for showHeader, which looks up the header layout by name.
        mContext = activity;
    }

}
