package ks.cm.antivirus.view;

import android.view.View;

interface PinnedHeaderListView$PinnedHeaderAdapter {
    /**
     * Return values for getPinnedHeaderState. Any other value leaves header visibility unchanged.
     */
    static final int PINNED_HIDDEN = 0;
    static final int PINNED_VISIBLE = 1;
    static final int PINNED_FADING = 2;

    int getPinnedHeaderState(int position);

    void configurePinnedHeader(View v, int position, int alpha);
    
    void onHeaderClick();
    
    public boolean isItemPinned(int position);
}
