/*
 * Shows a list of market apps in which each row is one reusable view that holds every card style
 * as a separate child. onAttach records the inflater, screen width and context that fillData needs
 * later. setAdatper wires the apps adapter and its item listener into the list. onMarketGetView
 * maps each app's type to a child index, and fillData makes that child visible and loads the app
 * into it. Card styles that need several images fall back to the general card when the app has too
 * few image URLs.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.adapter.MarketAppsAdapter;
import com.alterel.ui.app.market.adapter.MarketBaseAdapter;
import com.alterel.ui.app.market.widget.MarketBaseCardLayout;
import com.alterel.ui.widget.CmViewAnimator;
import com.alterel.util.DimenUtils;

public class MarketListFragment extends MarketBaseFragment {

    /**
     * These values are child indices inside the inflated row view, so their order must match the
     * order of children in that layout.
     */
    private static final int SHOW_GENERAL = 0;
    private static final int SHOW_BIG = 1;
    private static final int SHOW_SPECIAL_RECOMMEND = 2;
    private static final int SHOW_BIG_ICON = 3;
    private static final int SHOW_ICON_LIST = 4;
    private static final int SHOW_TWO_PIC = 5;
    private static final int SHOW_GAME_BIG = 6;

    private Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Stays 0 until onAttach measures the screen, and is passed to every card.
     */
    private int mScreenWidth = 0;

    public static MarketListFragment newInstance(String posId, int viewId) {
        MarketListFragment fragment = new MarketListFragment();
        fragment.setViewId(viewId);
        return setArgument(fragment, posId);
    }

    public static MarketListFragment setArgument(MarketListFragment fragment, String posId) {

        Bundle bundle = new Bundle();
        bundle.putString(":request_posid", posId);
        fragment.setArguments(bundle);
        return fragment;

    }

    /**
     * The cast relies on the factory method below, which always creates a MarketAppsAdapter.
     */
    private MarketAppsAdapter getAdapter() {
        return (MarketAppsAdapter) mListAdapter;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // fillData inflates rows with this inflater, so rows can only be built after attachment.
        mInflater = LayoutInflater.from(activity);
        mScreenWidth = DimenUtils.getScreenWidth(activity);
        mContext = activity;
    }

    @Override
    protected MarketBaseAdapter getAdapter(FragmentActivity activity, int viewId, String loadPosId) {
        return new MarketAppsAdapter(activity, viewId, loadPosId);
    }

    @Override
    protected void setAdatper() {
        // Does nothing while no adapter exists.
        if (mListAdapter != null) {
            mListView.setAdapter(getAdapter());
            getAdapter().setItemListener(new AdapterDataListener(this));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the visible rows on resume so that cards reflect any state changed while the
        // fragment was paused.
        if (mListAdapter != null && mListAdapter instanceof MarketAppsAdapter) {
            ((MarketAppsAdapter) mListAdapter).notifyDataSetChanged();
        }
    }

    @Override
    protected View onMarketGetView(int idx, View convertView, ViewGroup parent, MarketApp app,
            boolean isSimple, boolean isEnableAd) {

        // Each type selects one card child; for example, TYPE_BIG_CARD shows child 1 and
        // TYPE_GAME_BIG shows child 6.
        switch (app.getType()) {
        case MarketApp.TYPE_GENERAL:
            convertView = fillData(convertView, SHOW_GENERAL,app, isSimple,isEnableAd);
            break;
        case MarketApp.TYPE_GAME_BIG_CARD:
            convertView = fillData(convertView, SHOW_GAME_BIG,app, isSimple,isEnableAd);
            break;

        case MarketApp.TYPE_BIG_CARD:
            convertView = fillData(convertView, SHOW_BIG,app, isSimple,isEnableAd);
            break;
        case MarketApp.TYPE_BIG_ICON:
            convertView = fillData(convertView, SHOW_BIG_ICON,app, isSimple,isEnableAd);
            break;
        case MarketApp.TYPE_SPECIAL_RECOMMEND:
            // special recommend needs at least four items
            if (app.getImageUrls().size()>=4)
                convertView = fillData(convertView, SHOW_SPECIAL_RECOMMEND,app, isSimple,isEnableAd);
            else
                convertView = fillData(convertView, SHOW_GENERAL,app, isSimple,isEnableAd);
            break;
        case MarketApp.TYPE_ICON_LIST:
            // icon list needs at least four items
            if (app.getImageUrls().size()>=4)
                convertView = fillData(convertView, SHOW_ICON_LIST,app, isSimple,isEnableAd);
            else
                convertView = fillData(convertView, SHOW_GENERAL,app, isSimple,isEnableAd);
            break;
        // For example, an app of this type with a single image URL is drawn as the general card,
        // child 0.
        case MarketApp.TYPE_TWO_PIC:
            // two pic recommend needs at least two items
            if (app.getImageUrls().size()>=2)
                convertView = fillData(convertView,  SHOW_TWO_PIC,app, isSimple,isEnableAd);
            else
                convertView = fillData(convertView, SHOW_GENERAL,app, isSimple,isEnableAd);
            break;
        // Unrecognised types are drawn as the general card.
        default:
            convertView = fillData(convertView, SHOW_GENERAL,app, isSimple,isEnableAd);
            break;
        }
        return convertView;
    }

    private View fillData(View convertView, final int type, final MarketApp app,boolean isSimple,boolean isEnableAd) {

        CmViewAnimator cmViewAnimator;
        // A new row is inflated only when the list offers no recycled view; a recycled row keeps
        // all its card children and just switches between them.
        if (convertView == null) {
            convertView = mInflater.inflate(ResourceHelper.getLayout(mContext, "market_picks_item_layout"), null);
        }

        // Assumes the layout root is a CmViewAnimator and that recycled views were built by this
        // method.
        cmViewAnimator = (CmViewAnimator) convertView;
        cmViewAnimator.setDisplayedChild(type);

        // The child at the displayed index must be a MarketBaseCardLayout, which again ties the
        // layout's child order to the constants above.
        MarketBaseCardLayout item = (MarketBaseCardLayout)cmViewAnimator.getChildAt(type);

        //设置载入入口ID
        item.setParentId(mLoadPosId);
        //设置屏幕宽度
        item.setScreenWidth(mScreenWidth);

        //载入所有数据
        item.load(app,viewId,isSimple,isEnableAd);

        //设置卡片操作监听
        item.setOnItemOperListener(new CardOperListener(this, item));

        return convertView;
    }



}
