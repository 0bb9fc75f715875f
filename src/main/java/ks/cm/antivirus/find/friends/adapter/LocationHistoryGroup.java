/*
 * Builds one location-history entry from a FriendData record. The constructor fixes the display
 * address, an HH:mm:ss time and a today or yesterday label, and friend avatars are added
 * afterwards through addItem. toString dumps the group and then each avatar on its own indented
 * line.
 */
package ks.cm.antivirus.find.friends.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FriendData;

public class LocationHistoryGroup {

    ArrayList<FriendAvatarItem> items;
    private long friendId;
    private long timestamp;
    private String address;
    private String time;
    private String day;
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.US);

    public LocationHistoryGroup(Context context, FriendData data, long today) {
        // A null record is rejected up front, because every field is read from it.
        if (data == null) {
            throw new IllegalArgumentException();
        }
        items = new ArrayList<FriendAvatarItem>(1);
        friendId = data.getFriendId();
        String addr = data.getData3();
        // With no stored address in data3, the coordinates fill the empty-list string instead; for
        // example, a latitude of 25.03 becomes the text 25.03.
        if (TextUtils.isEmpty(addr)) {
            LocationInfo location = LocationInfo.fromLocationEntry(data);
            this.address =
                context.getString(R.string.intl_findmyfamily_location_history_empty_list, "" + location.latitude, "" + location.longitude);
        } else {
            this.address =
                context.getResources().getString(R.string.intl_findmyfamily_all_location_history_my_location, addr);
        }
        this.timestamp = data.getTimestamp();

        Date d = new Date(timestamp);
        // Formatted in the device's default time zone, with US digits.
        this.time = TIME_FORMAT.format(d);
        // Any timestamp at or after today counts as today and every earlier one as yesterday, even
        // if it is days old. For example, today minus 1 ms is labelled yesterday.
        int id = timestamp >= today ? R.string.intl_findmyfamily_all_location_history_today : R.string.intl_findmyfamily_all_location_history_yesterday;
        this.day = context.getResources().getString(id);
    }

    public String getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }

    public String getAddress() {
        return address;
    }

    public long getFriendId() {
        return friendId;
    }

    public void addItem(FriendAvatarItem item) {
        this.items.add(item);
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Friend ID:").append(friendId)
        .append(", Timestamp:").append(timestamp)
        .append(", address:").append(address)
        .append(", time:").append(time)
        .append(", day:").append(day)
        .append("\n");
        for (FriendAvatarItem item : items) {
            sb.append("    ").append(item.toString()).append("\n");
        }

        return sb.toString();
    }

}
