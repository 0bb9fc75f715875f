package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alterel.resources.ResourceHelper;
import com.alterel.ui.app.market.MarketApp;
import com.alterel.ui.app.market.MarketViewUtils;
import com.alterel.util.DimenUtils;
import com.fenlatra.PicksMob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.support.v4.view.PagerAdapter;
import android.widget.ImageView;

/**
 * Subject card that pages its ads horizontally with a dot indicator. items2 holds one page view
 * per ad, in the same order as items.
 */
public class MarketSubjectGalleryView extends MarketSubjectBaseView {
    ViewPager pager;
    BannerIndicatorView indicatorView;
    private boolean showMoreButton = false;
    ArrayList items2 = new ArrayList();
    private View moreAppView;
    private MarketPageAdapter pageAdapter;
    // Ads that have been shown, keyed by package name
    private Map adsByPackage = new HashMap();
    private int viewId;

    /**
     * Static bridge so other classes in the package can record a shown ad through the private
     * cacheAd.
     */
    static void access$1900(MarketSubjectGalleryView view, MarketApp ad) {
        view.cacheAd(ad);
    }

    public MarketSubjectGalleryView(Context context, int viewId,
            String topTitlePosId, String iconUrl, String advice,
            String selectTypeId, List<?> items, boolean showMoreButton) {
        super(context, viewId, topTitlePosId, iconUrl, advice, selectTypeId, items);
        this.viewId = viewId;
        this.showMoreButton = showMoreButton;
        this.initView();

    }

    protected void initView() {
        final Context context = this.context;
        final View contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "market_fragment_app_subject_gallery"), this);
        this.pager = (ViewPager) contentView.findViewById(ResourceHelper.getId(context, "view_flipper"));
        this.indicatorView = (BannerIndicatorView) contentView.findViewById(ResourceHelper.getId(context, "indicator"));
        this.moreAppView = this.findViewById(ResourceHelper.getId(context, "more_app"));
        if (showMoreButton) {
            this.moreAppView.setVisibility(View.VISIBLE);
            this.moreAppView.setOnClickListener(new GalleryViewClickListener(this));
        }
        else {
            this.moreAppView.setVisibility(View.INVISIBLE);
        }
        this.pager.setOnPageChangeListener(new GalleryPageChangeListener(this));
        // Binding runs only when there is at least one item. A null or empty list leaves the pager
        // without an adapter.
        if (this.getItemCount() > 0) {
            this.bindItems(this.subjectId, this.items);
        }
        if (this.getItemCount() > 0) {
            // The first page is visible straight away, so its ad is recorded as shown without
            // waiting for a page change.
            final MarketApp ad = (MarketApp) this.items.get(0);
            if (ad != null) {
                this.cacheAd(ad);
            }
        }
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void bindItems(String selectTypeId, List items) {
        this.addPageItems(selectTypeId, items);
        for (int i = 0; i < items.size(); i++) {
            this.indicatorView.addIndicator();
        }
        // With a single item there are no other pages to point to, so the indicator is hidden.
        if (1 == items.size()) {
            this.indicatorView.hideIndicator();
        }
        else {
            this.indicatorView.showIndicator();
        }
    }

    public void addPageItems(String selectTypeId, List items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList pageViews = new ArrayList();
        for (MarketApp ad : (List<MarketApp>) items) {
            MarketSubjectGalleryItemLayout itemLayout = new MarketSubjectGalleryItemLayout(this.context, ad);
            itemLayout.setPosId(selectTypeId);
            itemLayout.setViewId(viewId);
            pageViews.add(itemLayout);
            // Positions are 1-based: the first ad gets 1, the second 2, and so on.
            ad.setPosition(pageViews.size());
        }
        // Page views are appended to items2, not replaced, and a fresh adapter is set each call.
        this.items2.addAll(pageViews);
        this.pageAdapter = new MarketPageAdapter(this);
        this.pager.setAdapter(this.pageAdapter);
        this.pageAdapter.notifyDataSetChanged();
    }

    public void refreshPages() {
        if (this.pageAdapter != null) {
            this.pageAdapter.notifyDataSetChanged();
        }
    }

    void cacheAd(MarketApp ad) {
        // Only the first ad per package name is kept, and ads with an empty name are ignored. Each
        // package therefore appears once in a report.
        if (ad != null && !TextUtils.isEmpty(ad.getPkgName()) && !this.adsByPackage.containsKey(ad.getPkgName())) {
            this.adsByPackage.put(ad.getPkgName(), ad);
        }
    }

    @Override
    public void refresh() {
        // Reports every ad recorded since this view was built, not only the current page.
        MarketViewUtils.reportShow(this.adsByPackage, this.subjectId, null);
    }

    @Override
    public void filter(String packageName) {
        if (TextUtils.isEmpty(packageName) || this.items == null) {
            return;
        }
        Context context = PicksMob.getInstance().getContext();
        for (int i = 0; i < this.items.size(); ++i) {
            // Package names match ignoring case. The loop stops at the first match.
            if (!((MarketApp) this.items.get(i)).getPkgName().equalsIgnoreCase(packageName)) continue;
            PackageInfo packageInfo = DimenUtils.getPackageInfo(context, packageName);
            MarketApp item = (MarketApp) this.items.get(i);
            int oldState = item.status;
            // installState is 0 when not installed. It is 2 when the installed version is older
            // than the ad's, and 1 when it is the same or newer.
            if (packageInfo == null) {
                item.status = 0;
            }
            else if (item.getVersionCode() > packageInfo.versionCode) {
                item.status = 2;
            }
            else {
                item.status = 1;
            }
            // Pages are rebuilt only when the state actually changed.
            if (oldState == item.status) break;
            this.refreshPages();
            break;
        }
    }

    /**
     * Pager adapter over the gallery's items2. It gives endless paging in both directions when there
     * is more than one page.
     */
    public static class MarketPageAdapter extends PagerAdapter {
        final MarketSubjectGalleryView gallery;

        public MarketPageAdapter(MarketSubjectGalleryView galleryView) {
            gallery = galleryView;
        }

        @Override
        public int getCount() {
            // Endless paging when there is more than one item
            if (gallery.getItemCount() > 1) {
                // Integer.MAX_VALUE pages. instantiateItem maps each one back with position % count.
                return 2147483647;
            }
            return gallery.getItemCount();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            int count = gallery.items2.size();
            if ((count > 1) && (position == 0)) {
                // From position 0 there is nothing to swipe back to, so the pager jumps to a multiple
                // of count far from both ends. With 3 pages it lands on 30000, which maps to the first
                // page.
                gallery.pager.setCurrentItem(10000 * count);
                gallery.requestLayout();
                gallery.invalidate();
                return;
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE, so every notifyDataSetChanged rebuilds all visible pages.
            return -2;
        }

        @Override
        public View instantiateItem(View container, int position) {
            int count = gallery.items2.size();
            if ((position >= 0) && (count > 0)) {
                if (position != 0) {
                    position %= count;
                }
                MarketSubjectGalleryItemLayout itemLayout = (MarketSubjectGalleryItemLayout) gallery.items2.get(position);
                if (itemLayout != null) {
                    // The same view object serves every position that maps to it, so it is detached
                    // before being added again.
                    if (itemLayout.getParent() != null) {
                        ((ViewPager) container).removeView(itemLayout);
                    }
                    itemLayout.bindItem();
                    itemLayout.setTag(Integer.valueOf(position));
                    ((ViewPager) container).addView(itemLayout, -2, -2);
                    return itemLayout;
                }
            }
            // An empty placeholder is returned for a negative position or when there are no pages.
            return new ImageView(gallery.context);
        }
    }
}
