/*
 * Builds the games screen of the market as a swipeable pager of tabs with a tab strip above it.
 * The host activity is kept in onAttach, and onCreateView uses it to look up layouts, ids and
 * strings by name. onCreateView then creates the child pages, all sharing one freshly generated
 * view id. The pages are a popular page, an optional top page shown only when SIM language support
 * holds, and a categories page. Client events are forwarded only to the top page, so nothing is
 * forwarded when it was never created.
 */
package com.alterel.ui.app.market.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import client.core.model.ClientEvent;
import com.alterel.basefragment.BaseFragment;
import com.alterel.bitmapcache.ViewIdGenerator;
import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.region.MarketRegionUtil;
import com.alterel.ui.app.search.AppSearchActivity;
import com.alterel.ui.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MarketGamesFragment extends BaseUAFragment {

    public static final int SHOW_POP = 0;
    public static final int SHOW_TOP = 1;
    public static final int SHOW_CATEGORY = 2;
    public static final int SHOW_MY_GAME = 3;

    /**
     * Set from the ":show_num" argument each time the view is created.
     */
    private int mShowNum = 0;
    ViewPagerAdapter mAdapter;
    MarketPopFragment mPopFragment = null;
    MarketTopFragment mTopFragment = null;
    MarketCatalogFragment mCataFragment = null;
    private PagerSlidingTabStrip mTab;
    ViewPager mViewPager;

    private int viewId;
    /**
     * Assigned in onAttach; onCreateView resolves its layout and ids through it, so the fragment
     * must be attached before its view is created.
     */
    private Context mContext;

    public static MarketGamesFragment newInstance(String posId, int viewId, int showNum) {

        MarketGamesFragment fragment = new MarketGamesFragment();
        // This value is replaced in onCreateView by a newly generated id, so the one passed here
        // does not reach the child pages.
        fragment.setViewId(viewId);
        return setArgument(fragment, posId, showNum);
    }

    public static MarketGamesFragment setArgument(MarketGamesFragment fragment, String posId,
            int showNum) {

        Bundle bundle = new Bundle();
        bundle.putString(":request_posid", posId);
        bundle.putInt(":show_num", showNum);

        fragment.setArguments(bundle);

        return fragment;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceHelper.getLayout(mContext,
                "market_fragmaent_games_layout"), container, false);

        // The search button is shown only when the current language is supported, and the code
        // tolerates layouts that lack it.
        ImageView searchButton = (ImageView)view.findViewById(ResourceHelper.getId(mContext, "btn_search"));
	if (null != searchButton) {
	    if (MarketRegionUtil.isLanguageSupported()) {
		searchButton.setVisibility(View.VISIBLE);
	    } else {
		searchButton.setVisibility(View.GONE);
	    }
	}

        mShowNum = getArguments().getInt(":show_num");
        // init view id
        viewId = ViewIdGenerator.generate();

        mViewPager = (ViewPager) view.findViewById(ResourceHelper.getId(mContext, "vp"));
        // The pager's fragments are managed by the host activity's fragment manager.
        mAdapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        if (MarketRegionUtil.isSimLanguageSupported()) {
            mTopFragment = MarketTopFragment.newInstance("28", viewId);
        }

        mPopFragment = MarketPopFragment.newInstance("12", viewId);
        mCataFragment = new MarketCatalogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("viewId", viewId);
        mCataFragment.setArguments(bundle);
        mAdapter.addFragment(mPopFragment, getString(ResourceHelper.getStringId("market_catagory_game_pop")));

        // The second check matches the creation condition, so tabs come out as popular, top,
        // categories, or popular, categories.
        if (MarketRegionUtil.isSimLanguageSupported() && mTopFragment != null) {
            mAdapter.addFragment(mTopFragment, getString(ResourceHelper.getStringId("market_catagory_top")));
        }

        mAdapter.addFragment(mCataFragment, getString(ResourceHelper.getStringId("market_categories")));

        // Keeps every page alive off screen: with three pages the limit is 2, and with two pages
        // it is 1.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount() - 1);
        mViewPager.setAdapter(mAdapter);

        mTab = (PagerSlidingTabStrip) view.findViewById(ResourceHelper.getId(mContext, "catalog_indicator"));
        // Opaque ARGB colour for the selected-tab indicator.
        mTab.setIndicatorColor(0xFF4385E0);
        mTab.setShouldExpand(true);
        mTab.setUnderlineLengthPercentage(0.8f);
        mTab.setViewPager(mViewPager);
        mTab.setOnPageChangeListener(new PageChangeListener(this));

        reportTabShow("12");

        return view;
    }

    final void onPageChangeReport(Fragment fragment) {
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onEventInUiThread(ClientEvent event) {
        // Only the top page receives events, and null events are dropped.
        if (event != null && mTopFragment != null)
            mTopFragment.onEventInUiThread(event);
    }

    public void onClickSearch(View view) {
        AppSearchActivity.start(getActivity(), null, 1);

        reportTabShow("16");
    }

    private void reportTabShow(String type) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Serves pre-built fragment instances in the order they were added and takes each tab title
     * from the fragment itself.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Raw list whose insertion order defines page positions.
         */
        ArrayList fragments = new ArrayList(0);

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(BaseFragment fragment, String title) {
            fragment.setTitle(title);
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The cast holds because addFragment accepts only BaseFragment, and the title is the
            // one stored by addFragment.
            BaseFragment fragment = (BaseFragment) getItem(position);
            return fragment.getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

    }
}
