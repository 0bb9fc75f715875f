package com.alterel.ui.app.market.fragment;

import android.content.Context;
import android.widget.FrameLayout;

import com.alterel.ui.app.market.data.MarketAppList;
import com.alterel.ui.app.market.loader.MarketRecommendLoader;
import com.alterel.ui.app.market.widget.MarketSubjectBannerListView;
import com.alterel.ui.app.market.widget.MarketSubjectBaseListView;
import com.alterel.ui.app.market.widget.MarketSubjectBaseView;
import com.alterel.ui.app.market.widget.MarketSubjectCardView;
import com.alterel.ui.app.market.widget.MarketSubjectGalleryView;
import com.alterel.ui.app.market.widget.MarketSubjectGridView;
import com.alterel.ui.app.market.widget.MarketSubjectListCmFamily;

import java.util.List;

/**
 * Loads a subject collection (one page of count entries) and shows it in the view its kind asks
 * for: the page's data type is the collection type (MarketSubjectFragment.COLL_TYPE_*).
 */
class CollectionTask extends MarketRecommendLoader {
    final MarketSubjectFragment fragment;

    CollectionTask(MarketSubjectFragment fragment, String postId, int count) {
        super(postId, count);
        this.fragment = fragment;
    }

    @Override
    protected long getCacheDuration() {
        return fragment.mCacheTime > 0 ? fragment.mCacheTime : super.getCacheDuration();
    }

    private MarketSubjectBaseView createView(Context context, int type, List apps) {
        String postId = fragment.mPostId;
        String pic = fragment.mPic;
        String des = fragment.mDes;
        int viewId = fragment.mViewId;
        switch (type) {
            case MarketSubjectFragment.COLL_TYPE_GRID_2:
                return new MarketSubjectGridView(context, viewId, postId, pic, des, postId, apps, 2);
            case MarketSubjectFragment.COLL_TYPE_GRID_3:
                return new MarketSubjectGridView(context, viewId, postId, pic, des, postId, apps, 3);
            case MarketSubjectFragment.COLL_TYPE_GRID_GUID_2:
                return new MarketSubjectGridView(context, viewId, postId, pic, des, postId, apps, 2,
                        MarketSubjectGridView.SHOW_TYPE.TYPE_GUIDE);
            case MarketSubjectFragment.COLL_TYPE_CARD:
                return new MarketSubjectCardView(context, viewId, pic, des, postId, String.valueOf(type), apps);
            case MarketSubjectFragment.COLL_TYPE_GALLERY:
                return new MarketSubjectGalleryView(context, viewId, postId, pic, des, postId, apps, true);
            case MarketSubjectFragment.COLL_TYPE_BANNER:
                return new MarketSubjectBannerListView(context, viewId, pic, des, postId, fragment.mBackground,
                        String.valueOf(type), apps);
            case MarketSubjectFragment.COLL_TYPE_FOR_CMFAMILY:
                return new MarketSubjectListCmFamily(context, viewId, postId, pic, des, postId, apps);
            default:
                return new MarketSubjectBaseListView(context, viewId, pic, des, postId, String.valueOf(type), apps);
        }
    }

    @Override
    public void onPageLoaded(MarketAppList list) {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        if (list.getApps().isEmpty()) {
            fragment.toNoNetMode();
            return;
        }
        fragment.mBaseView = createView(context, list.getDataType(), list.getApps());
        fragment.mMainView.removeAllViews();
        fragment.mMainView.addView(fragment.mBaseView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        fragment.showDataMode();
    }

    @Override
    public void onLoadFailed() {
        if (fragment.getActivity() != null) {
            fragment.toNoNetMode();
        }
    }
}
