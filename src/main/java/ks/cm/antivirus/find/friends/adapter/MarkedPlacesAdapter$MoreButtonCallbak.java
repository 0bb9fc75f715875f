package ks.cm.antivirus.find.friends.adapter;

import android.view.View;

/**
 * Receives the tapped view as an anchor, along with the row position.
 */
public interface MarkedPlacesAdapter$MoreButtonCallbak {
    public void onMoreClicked(View anchor, int position);
}
