package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.view.PushScrollLayout;

/**
 * Follows the contact list being pushed up over the guide picture: once it is fully up the list
 * content and the list title show; pushed back down, the guide title returns. The guide title
 * fades while the list moves.
 */
class ScrollStatusListener implements PushScrollLayout.OnStatusChangeListener {
    final ChooseFriendGuideActivity activity;

    ScrollStatusListener(ChooseFriendGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoveDown() {
        activity.hideKeyboard();
    }

    @Override
    public void onExpanded() {
        activity.mShowNamePhoto = true;
        if (activity.mContentLayout != null) {
            activity.mContentLayout.setVisibility(View.VISIBLE);
        }
        if (activity.mGuildTitleLayout != null) {
            activity.mGuildTitleLayout.setVisibility(View.GONE);
        }
        if (activity.mMainTitleLayout != null) {
            activity.mMainTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMoveUp() {
        if (activity.mContentLayout != null) {
            activity.mContentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCollapsed() {
        activity.mShowNamePhoto = false;
        activity.hideKeyboard();
        if (activity.mGuildTitleLayout != null) {
            activity.mGuildTitleLayout.setVisibility(View.VISIBLE);
            activity.mGuildTitleLayout.setAlpha(1f);
        }
    }

    @Override
    public void onScrollProgress(float progress) {
        if (activity.mGuildTitleLayout != null) {
            float alpha = 1f - Math.max(0f, Math.min(1f, progress));
            activity.mGuildTitleLayout.setAlpha(alpha);
        }
    }
}
