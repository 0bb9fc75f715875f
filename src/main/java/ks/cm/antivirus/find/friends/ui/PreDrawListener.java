package ks.cm.antivirus.find.friends.ui;

import android.view.ViewTreeObserver;

/**
 * Sets up the push layout of the guide once it has its size: the list title as header, the list
 * content and the list, pushed up from getScrollViewInitHeight(). Runs once.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final ChooseFriendGuideActivity activity;

    PreDrawListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        if (activity.mScrollOutSection == null || activity.mScrollOutSection.getHeight() <= 0) {
            return true;
        }
        activity.mScrollOutSection.getViewTreeObserver().removeOnPreDrawListener(this);
        try {
            activity.mScrollOutSection.setup(activity.mMainTitleLayout, activity.mContentLayout, activity.mList,
                    activity.getScrollViewInitHeight());
            activity.bindContentScroll();
        } catch (Exception e) {
            ks.cm.antivirus.find.friends.FamilyLogger.getInstance().logError("PreDrawListener.setup", e);
        }
        return true;
    }
}
