/*
 * Passes clicks on to the index view's listener. The listener is read at click time, so one set or
 * cleared later takes effect, and when it is null the click is dropped.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

/**
 * Forwards clicks to the index view's listener.
 *
 */
class IndexViewClickListener implements View.OnClickListener {
    
    final FindFriendsIndexView indexView;
    
    IndexViewClickListener(final FindFriendsIndexView view) {
        this.indexView = view;
    }

    @Override
    public void onClick(final View v) {
        
        if (this.indexView.listener != null) {
            this.indexView.listener.onViewClicked(v);
        }
    }
}
