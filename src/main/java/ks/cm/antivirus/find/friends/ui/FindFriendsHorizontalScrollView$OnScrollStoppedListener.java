package ks.cm.antivirus.find.friends.ui;

/**
 * Called once the scroll position has settled.
 */
public interface FindFriendsHorizontalScrollView$OnScrollStoppedListener{
    void onScrollStopped();
}
