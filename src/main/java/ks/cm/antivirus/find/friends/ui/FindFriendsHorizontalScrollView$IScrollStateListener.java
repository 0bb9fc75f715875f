package ks.cm.antivirus.find.friends.ui;

/**
 * Edge states of the scroll view. onLeftStart and onCanScrollRight are the opposites of
 * onReachedStart and onReachedEnd.
 */
public interface FindFriendsHorizontalScrollView$IScrollStateListener {

    void onReachedStart();
    
    void onReachedEnd();
    
    void onLeftStart();
    
    void onCanScrollRight();
}
