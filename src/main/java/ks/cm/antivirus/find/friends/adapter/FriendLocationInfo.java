/*
 * Turns a stored FriendData record into a friend's location entry: data1 holds the location as
 * JSON, data2 the name, data3 the enabled flag and data4 the time text.
 */
package ks.cm.antivirus.find.friends.adapter;

import org.json.JSONObject;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FriendData;

public class FriendLocationInfo {
    public long friendId;
    public String name;
    public boolean enabled;
    public String time;
    public LocationInfo location;

    public static FriendLocationInfo fromFriendData(FriendData data) {
        try {
            if (data != null) {
                FriendLocationInfo li = new FriendLocationInfo();
                li.friendId = data.getId();
                li.name = data.getData2();
                // Only the exact string enabled counts; null or any other value gives false.
                li.enabled = "enabled".equals(data.getData3()) ? true : false;
                li.time = data.getData4();
                LocationInfo location = new LocationInfo();
                location.populateFromJson(new JSONObject(data.getData1()));
                li.location = location;
                return li;
            }
        } catch (Exception e) {
            // Any failure, such as data1 not being valid JSON, yields null rather than a partly
            // filled entry.
            return null;
        }
        return null;
    }
}
