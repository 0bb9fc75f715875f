package ks.cm.antivirus.find.friends.ui;

import android.graphics.Bitmap;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.adapter.FriendAvatarItem;
import ks.cm.antivirus.find.friends.adapter.LocationHistoryGroup;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDataColumn;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;

/**
 * Loads the locations this device sent to the family members who follow it (TARGET friends) today
 * and yesterday, newest first. Locations with the same time form one group that lists every member
 * it went to. The groups are posted to the activity's handler as message 2.
 */
class LocationHistoryLoadThread extends Thread {
    private static final int MSG_LOADED = 2;

    final AllLocationHistoryActivity activity;
    private volatile boolean cancelled = false;

    LocationHistoryLoadThread(AllLocationHistoryActivity activity) {
        super("LocationHistoryLoadThread");
        this.activity = activity;
    }

    public void cancel() {
        this.cancelled = true;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        ArrayList<LocationHistoryGroup> groups = loadGroups();
        if (!cancelled) {
            activity.handler.sendMessage(activity.handler.obtainMessage(MSG_LOADED, groups));
        }
    }

    private ArrayList<LocationHistoryGroup> loadGroups() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();
        long yesterday = today - DateUtils.DAY_IN_MILLIS;

        String orderBy = FriendDataColumn.TIMESTAMP.toString() + " DESC";
        ArrayList<FriendData> locations = new ArrayList<FriendData>();
        locations.addAll(FindMyFamilyDataHolder.getData().queryLocationsOfDay(today, orderBy));
        locations.addAll(FindMyFamilyDataHolder.getData().queryLocationsOfDay(yesterday, orderBy));

        FriendAvatarItem.loadDefaultBitmap(activity);
        HashMap<Long, FriendEntry> friends = new HashMap<Long, FriendEntry>();
        HashMap<Long, LocationHistoryGroup> groupsByTime = new HashMap<Long, LocationHistoryGroup>();
        ArrayList<LocationHistoryGroup> groups = new ArrayList<LocationHistoryGroup>();
        for (FriendData location : locations) {
            if (cancelled) {
                break;
            }
            long friendId = location.getFriendId();
            FriendEntry friend = friends.get(friendId);
            if (friend == null && !friends.containsKey(friendId)) {
                friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
                friends.put(friendId, friend);
            }
            if (friend == null || friend.getDirection() != FriendDirection.TARGET) {
                continue;
            }
            try {
                LocationHistoryGroup group = groupsByTime.get(location.getTimestamp());
                if (group == null) {
                    group = new LocationHistoryGroup(activity, location, today);
                    groupsByTime.put(location.getTimestamp(), group);
                    groups.add(group);
                }
                group.addItem(new FriendAvatarItem(friend, getAvatar(friend)));
            } catch (Exception e) {
                // a row whose location cannot be read is left out
            }
        }
        return groups;
    }

    /**
     * The friend's round contact photo, kept in the activity's cache; the default one when the
     * contact has none.
     */
    private Bitmap getAvatar(FriendEntry friend) {
        synchronized (activity) {
            Bitmap bitmap = activity.bitmaps.get(friend.getId());
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = FindFriendsUtils.loadContactBitmap(activity, friend.getContactId(),
                        activity.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size));
                if (bitmap != null) {
                    activity.bitmaps.put(friend.getId(), bitmap);
                }
            }
            return bitmap != null ? bitmap : FriendAvatarItem.getDefaultBitmap();
        }
    }
}
