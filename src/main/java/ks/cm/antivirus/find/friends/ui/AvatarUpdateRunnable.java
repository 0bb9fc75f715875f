/*
 * Runnable that draws a friend's cached photo into a list row. It first switches the row's photo
 * view to circle style, then sets the image from the entry's cached photo URI.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.adapter.CareForMeViewHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;

class AvatarUpdateRunnable implements Runnable {
    final HeadPhotoLoader loader;
    final CareForMeViewHolder holder;
    final FriendEntry friendEntry;

    AvatarUpdateRunnable(HeadPhotoLoader headPhotoLoader, CareForMeViewHolder careForMeViewHolder, FriendEntry friendEntry) {
        this.loader = headPhotoLoader;
        this.holder = careForMeViewHolder;
        this.friendEntry = friendEntry;
    }

    @Override
    public void run() {
        this.holder.photoView.setCircleStyle(true, -1, -1904134);
        this.holder.photoView.setImageURI(this.friendEntry.getCachedPhotoUri());
    }
}
