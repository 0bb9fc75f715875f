/*
 * Time-grouped subject list built on the expandable list fragment. It supplies its own layout,
 * loads data by executing a TimeDataTask with "20" and 100, appends a padding footer and never
 * asks for extra pages. fireEvent posts events to the shared EventBus tagged with the UI group.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.resources.ResourceHelper;

import client.core.EventBus;
import client.core.model.ClientEvent;
import client.core.model.EventGroup;

public class MarketSubjectTimeFragment extends MarketTimeExpendbleListFragment {


    private Context mContext;

    public MarketSubjectTimeFragment() {
    }

    public static MarketSubjectTimeFragment newInstance(int viewId) {
        MarketSubjectTimeFragment fragment = new MarketSubjectTimeFragment();
        // The view id is set on the fragment directly; no arguments Bundle is created here.
        fragment.setViewId(viewId);
        return fragment;
    }

    @Override
    protected View onGetView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(ResourceHelper.getLayoutId(mContext, "market_activity_time_activity"), container, false);
    }


    @Override
    protected void getData() {
        // Creates and executes a TimeDataTask with "20" and 100 for this fragment.
        TimeDataTask getTime = new TimeDataTask(this, "20", 100);
        getTime.execute();
    }

    @Override
    protected void onAddFooterOrHeader() {
        super.onAddFooterOrHeader();
        // The padding footer from getFakePaddingView(7) goes after whatever the parent classes
        // added.
        mListView.addFooterView(getFakePaddingView(7));
    }

    final void fireEvent(ClientEvent ev) {
        // Each event sent through fireEvent is tagged with the shared GROUP_UI group before it
        // reaches the bus.
        ev.setGroup(GROUP_UI);

        EventBus.getInstance().post(ev);
    }

    /**
     * Static and not final, so it is shared by all instances, and reassigning it changes the group
     * for every later fireEvent.
     */
    public static EventGroup GROUP_UI = new EventGroup("ui");

    @Override
    protected boolean needLoadExtra() {
        // Returning false means a page result is never followed by loadExtraData in the page
        // callbacks; the end footer is shown instead.
        return false;
    }

    @Override
    protected String onSetPath() {
        // A fixed path, unlike MarketTopFragment, which picks its path from mLoadPosId.
        return "2_11_20";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }
}
