/*
 * Callback for a row's more button. It points the activity's shared mark menu at that row's place,
 * then opens or closes the menu's popup at the clicked view.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.adapter.FriendLocationInfo;
import ks.cm.antivirus.find.friends.adapter.MarkedPlacesAdapter;

class MarkerMoreButtonCallback implements MarkedPlacesAdapter.MoreButtonCallbak {
    final MarkPlaceShowActivity activity;

    MarkerMoreButtonCallback(MarkPlaceShowActivity markPlaceShowActivity) {
        this.activity = markPlaceShowActivity;
    }

    @Override
    public void onMoreClicked(View view, int position) {
        // Nothing happens if the activity is finishing, the adapter is null or the position is
        // past the last row; for example, position 3 with 3 items is skipped.
        if (!this.activity.isFinishing() && this.activity.placesAdapter != null && this.activity.placesAdapter.getCount() > position) {
            if (this.activity.menuMarkItem == null) {
                FamilyLogger.getInstance().logMessage("menu is not initialzed.");
                return;
            }
            FriendLocationInfo item = (FriendLocationInfo) this.activity.placesAdapter.getItem(position);
            this.activity.menuMarkItem.updateReminderItems(item.friendId, !item.enabled);
            this.activity.menuMarkItem.togglePopup(view);
        }
    }
}
