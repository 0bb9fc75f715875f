package ks.cm.antivirus.find.friends.ui;

import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.adapter.ChooseFriendsAdapter;
import ks.cm.antivirus.find.friends.adapter.ContactInfo;

/**
 * Looks up the contact photos of the visible rows whose photo was put off while the list scrolled
 * (those rows carry the contact id as the photo view's tag), then redraws the list once.
 */
class ListScrollTask extends Thread {
    final ChooseFriendGuideActivity activity;
    private final AbsListView listView;
    private final int firstPosition;
    private final int count;
    private volatile boolean cancelled = false;

    ListScrollTask(ChooseFriendGuideActivity activity, AbsListView listView, int firstPosition, int count) {
        super("ListScrollTask");
        this.activity = activity;
        this.listView = listView;
        this.firstPosition = firstPosition;
        this.count = count;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        final ChooseFriendsAdapter adapter = activity.mAdapter;
        if (adapter == null || listView == null) {
            return;
        }
        boolean changed = false;
        for (int i = 0; i < count; i++) {
            if (cancelled || activity.isFinishing() || adapter.isPhotoLoadingDisabled()) {
                return;
            }
            int position = firstPosition + i;
            if (position >= adapter.getCount()) {
                break;
            }
            ContactInfo contact = (ContactInfo) adapter.getItem(position);
            if (contact != null && contact.photoUri == null) {
                Uri photo = FindFriendsUtils.getPhotoUriFromData(contact.contactId);
                contact.photoUri = photo;
                changed = true;
            }
        }
        if (changed && !cancelled) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
