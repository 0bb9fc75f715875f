package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alterel.ui.app.market.MarketApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner carousel: one MarketRecommendMainLayout page per banner entry, paged endlessly (the
 * adapter has many pages, each mapped to page position % count) and turned on by itself every
 * SWITCH_TIME ms while resumed.
 */
public class MarketBannerViewPager extends ViewPager {
    public static final long SWITCH_TIME = 5000L;
    private static final int MSG_SWITCH = 101;
    private static final int LOOP_PAGES = 10000;

    final List<MarketRecommendMainLayout> banners = new ArrayList<MarketRecommendMainLayout>();
    PagerAdapter mMarketAdapter;
    ItemClickCallback mOnClickBannerItem;
    private final BannerPagerHandler handler = new BannerPagerHandler(this);
    private boolean autoFliping;

    public MarketBannerViewPager(Context context) {
        this(context, null);
    }

    public MarketBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMarketAdapter = new BannerAdapter();
        setAdapter(mMarketAdapter);
    }

    private class BannerAdapter extends PagerAdapter {
        private final Map<View, Integer> slots = new HashMap<View, Integer>();

        @Override
        public int getCount() {
            int count = banners.size();
            return count > 1 ? count * LOOP_PAGES : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MarketRecommendMainLayout page = banners.get(position % banners.size());
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.setTag(position % banners.size());
            slots.put(page, position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Integer slot = slots.get(object);
            if (slot != null && slot.intValue() != position) {
                return;
            }
            slots.remove(object);
            container.removeView((View) object);
        }
    }

    public void setOnClickBannerItemListener(ItemClickCallback listener) {
        mOnClickBannerItem = listener;
    }

    /** Adds one page per entry of apps, each reporting clicks to the click listener. */
    public void addMarketRecommendMainLayout(String parentId, List apps) {
        for (Object item : apps) {
            MarketApp app = (MarketApp) item;
            MarketRecommendMainLayout page = new MarketRecommendMainLayout(getContext(), app);
            page.setPosId(parentId);
            page.setOnRecommandOperListener(new BannerItemClickForwarder(this));
            page.bindAd();
            banners.add(page);
        }
        notifyDataSetChange();
        if (banners.size() > 1) {
            setCurrentItem(banners.size() * (LOOP_PAGES / 2), false);
        }
    }

    public int getBannerCount() {
        return banners.size();
    }

    /** The entry of banner index (taken modulo the banner count), or null without banners. */
    public MarketApp getAdById(int index) {
        if (banners.isEmpty() || index < 0) {
            return null;
        }
        return banners.get(index % banners.size()).ad;
    }

    /** The adapter position after the current one; 0 when there is at most one banner. */
    public int getNextShowItemMoreThan1() {
        if (banners.size() <= 1) {
            return 0;
        }
        int next = getCurrentItem() + 1;
        return next >= mMarketAdapter.getCount() ? 0 : next;
    }

    /** Removes the banner of pkgName; true when one was removed. */
    public boolean removeByPackageName(String pkgName) {
        for (int i = 0; i < banners.size(); i++) {
            MarketApp app = banners.get(i).ad;
            if (app != null && TextUtils.equals(app.getPkgName(), pkgName)) {
                banners.remove(i);
                notifyDataSetChange();
                return true;
            }
        }
        return false;
    }

    public void clearMe() {
        pauseAnim();
        banners.clear();
        notifyDataSetChange();
    }

    public void notifyDataSetChange() {
        mMarketAdapter.notifyDataSetChanged();
    }

    public boolean isAutoFliping() {
        return autoFliping;
    }

    /** Stops turning the pages. */
    public void pauseAnim() {
        autoFliping = false;
        handler.removeMessages(MSG_SWITCH);
    }

    /** Turns the pages every SWITCH_TIME ms when there is more than one banner. */
    public void resumeAnim() {
        handler.removeMessages(MSG_SWITCH);
        autoFliping = banners.size() > 1;
        if (autoFliping) {
            handler.sendEmptyMessageDelayed(MSG_SWITCH, SWITCH_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseAnim();
        super.onDetachedFromWindow();
    }
}
