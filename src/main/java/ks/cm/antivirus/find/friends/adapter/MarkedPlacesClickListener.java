/*
 * Forwards a click to the adapter's more callback with the clicked view and its row position, and
 * does nothing when no callback is set.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.view.View;

class MarkedPlacesClickListener implements android.view.View.OnClickListener {
    final MarkedPlacesAdapter adapter;

    MarkedPlacesClickListener(MarkedPlacesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer position; any other type or null throws.
        int position = (Integer) v.getTag();
        if (adapter.moreCallback != null) {
            adapter.moreCallback.onMoreClicked(v, position);
        }
    }

}
