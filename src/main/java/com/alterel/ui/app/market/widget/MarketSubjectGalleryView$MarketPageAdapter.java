package com.alterel.ui.app.market.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pager adapter over the gallery's items2. It gives endless paging in both directions when there
 * is more than one page.
 */
public class MarketSubjectGalleryView$MarketPageAdapter extends PagerAdapter {
    final MarketSubjectGalleryView gallery;

    public MarketSubjectGalleryView$MarketPageAdapter(MarketSubjectGalleryView galleryView) {
        gallery = galleryView;
    }

    @Override
    public int getCount() {
        // Endless paging when there is more than one item
        if (gallery.getItemCount() > 1) {
            // Integer.MAX_VALUE pages. instantiateItem maps each one back with position % count.
            return Integer.MAX_VALUE;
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
                ((ViewPager) container).addView(itemLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                return itemLayout;
            }
        }
        // An empty placeholder is returned for a negative position or when there are no pages.
        return new ImageView(gallery.context);
    }
}
