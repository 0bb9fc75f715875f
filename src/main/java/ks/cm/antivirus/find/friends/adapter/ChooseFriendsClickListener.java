/*
 * Forwards a click to the adapter's invite callback, passing the clicked row's position, and does
 * nothing when no callback is set.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.view.View;

class ChooseFriendsClickListener implements android.view.View.OnClickListener {
    final ChooseFriendsAdapter adapter;

    ChooseFriendsClickListener(ChooseFriendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer position; any other type or null throws.
        int position = (Integer) v.getTag();
        if (adapter.inviteCallback != null) {
            adapter.inviteCallback.onInviteClicked(position);
        }
    }
}
