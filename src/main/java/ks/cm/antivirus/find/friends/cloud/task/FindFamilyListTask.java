/*
 * Builds the POST request that fetches the whole family list and parses the three parts of its
 * reply. createTask assembles the body from the local friend database. On a full sync it adds
 * every friend's invitation id with a processed contact number, and on every call it adds the
 * custom display names of SOURCE-direction friends. parsePeers, parseLocations and
 * parseDisplayNames each read one part of the reply. The IRequestListCallback is reached through a
 * ListRequestCallbackAdapter built in the constructor.
 */
package ks.cm.antivirus.find.friends.cloud.task;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.drarivik.duba.antiharass.utils.StringEncryptor;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.HttpMethod;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.LocationPriority;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.List;

/**
 * Sample Request: POST: /find/peer/all Body: { "device_id": "@*#}{",
 * "need_location": true, "need_display_name": true }
 * 
 * Sample Response: Body: { "data": [ { "from_iid": "@*#}{",
 * "back_iid": "@*#}{", "from_contact": "@*#}{", "back_contact": "@*#}{",
 * "status": "ACCEPTED" }, { "from_iid": "@*#}{", "back_iid": "@*#}{",
 * "from_contact": "@*#}{", "back_contact": "@*#}{", "status": "PENDING" } ],
 * "locations": { "@*#}{": { "location": { "longitude":
 * "@*#}{", "latitude": "@*#}{", "accuracy": "@*#}{", "altitude": "@*#}{",
 * "last_update": "@*#}{" } } }, "display_names": { "@*#}{":
 * "@*#}{", "@*#}{": "@*#}{" } }
 */
public class FindFamilyListTask extends BaseFindFamilyTask {
    public final static String LIST_PATH = "/find/peer/all";
    protected final static HttpMethod METHOD = HttpMethod.POST;

    protected final String TAG = "FindFamilyListTask";

    /**
     * Takes the list callback itself and gives the base class a new ListRequestCallbackAdapter
     * built from it, so callers never construct the adapter.
     */
    protected FindFamilyListTask(final LocationPriority priority, final JSONObject data,
            final IRequestListCallback callback) {
        super(METHOD, LIST_PATH, priority, data, new ListRequestCallbackAdapter(callback));
    }

    /**
     * timeStamp selects the mode: -1 sends the contacts list and no header, any value above -1
     * sends a last-modified header and no contacts, and a value below -1 sends neither. Returns
     * null if building the body fails, because the exception is logged, not thrown.
     */
    public static IFindFamilyTask createTask(final String deviceId, final long timeStamp, final IRequestListCallback callback) {
        JSONObject data = new JSONObject();
        FindFamilyListTask task = null;

        try {
            data.put("device_id", deviceId);
            data.put("need_location", true);
            data.put("need_display_name", true);

            // Only a full sync queries all friends, using a null filter.
            if (timeStamp == -1L) {
                ArrayList<FriendEntry> friends = FindMyFamilyDataHolder.getData().queryAllFriends((String) null);
                if (friends != null && friends.size() > 0) {
                    JSONArray contacts = new JSONArray();
                    for (FriendEntry friend : friends) {
                        String iid = friend.getInvitationId();
                        // Friends lacking an invitation id or a contact number are left out; if
                        // none qualify, contacts is still sent as an empty array.
                        if (!TextUtils.isEmpty(iid)) {
                            String contactNumber = friend.getContactNumber();
                            if (!TextUtils.isEmpty(contactNumber)) {
                                JSONObject contact = new JSONObject();
                                contact.put("invitation_id", iid);
                                // The contact number is replaced by the output of
                                // StringEncryptor.encryptSingle before it goes into the body.
                                contactNumber = StringEncryptor.encryptSingle(contactNumber);

                                contact.put("target_contact", contactNumber);
                                contacts.put(contact);
                            }
                        }
                    }

                    data.put("contacts", contacts);
                }
            }

            // Runs in every mode: each SOURCE-direction friend with an invitation id and a
            // non-empty custom name (data1 of its FriendData) adds one invitation_id/display_name
            // entry.
            ArrayList<FriendEntry> friends = FindMyFamilyDataHolder.getData().queryFriendByDirection(FriendDirection.SOURCE, null);
            if (friends != null && friends.size() > 0) {
                JSONArray entries = new JSONArray();
                for (FriendEntry friend : friends) {
                    String iid = friend.getInvitationId();
                    if (!TextUtils.isEmpty(iid)) {
                        FriendData friendData = FindMyFamilyDataHolder.getData().queryCustomDisplayName(friend.getId());
                        if (friendData != null) {
                            String name = friendData.getData1();
                            if (!TextUtils.isEmpty(name)) {
                                JSONObject entry = new JSONObject();
                                entry.put("invitation_id", iid);
                                entry.put("display_name", name);
                                entries.put(entry);
                            }
                        }
                    }
                }
                // display_names is left out of the body when no friend has a custom name, so it is
                // never sent as an empty array.
                if (entries.length() > 0) {
                    data.put("display_names", entries);
                }
            }

            task = new FindFamilyListTask(LocationPriority.NORMAL, data, callback);
            // The header value is the decimal text of timeStamp, e.g. 12345 becomes "12345"; -1
            // and lower add no header.
            if (timeStamp > -1L) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("last-modified", timeStamp + "");
                task.setHeaders(headers);
            }
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("FindFamilyListTask.createTask()", e);
        }
        return task;
    }

    /**
     * Returns null when jsonData is null, has no data key, or any element fails to parse;
     * otherwise it returns one RelationInfo per element, in array order.
     */
    static ArrayList<RelationInfo> parsePeers(final JSONObject jsonData) {
        ArrayList<RelationInfo> peers = null;
        if (jsonData != null && jsonData.has("data")) {
            try {
                // Only a completely parsed list is returned
                ArrayList<RelationInfo> parsed = new ArrayList<RelationInfo>();
                JSONArray result = jsonData.getJSONArray("data");

                int len = result.length();
                for (int i = 0; i < len; i++) {
                    JSONObject rel = result.getJSONObject(i);
                    RelationInfo relInfo = new RelationInfo();
                    // All five string fields are required, and a missing one throws, discarding
                    // every relation parsed so far.
                    relInfo.fromIid = rel.getString("from_iid");
                    relInfo.backIid = rel.getString("back_iid");
                    relInfo.fromContact = rel.getString("from_contact");
                    relInfo.backContact = rel.getString("back_contact");

                    relInfo.statusString = rel.getString("status");
                    // The status text is matched case-insensitively against the FriendStatus
                    // names, and the spelling PENDDING also maps to PENDING. Any other text leaves
                    // status unset here, while statusString keeps the raw value.
                    if (relInfo.statusString != null) {
                        if (relInfo.statusString.equalsIgnoreCase(FriendStatus.INIT.toString())) {
                            relInfo.status = FriendStatus.INIT;
                        } else if (relInfo.statusString.equalsIgnoreCase(FriendStatus.REJECTED.toString())) {
                            relInfo.status = FriendStatus.REJECTED;
                        } else if (relInfo.statusString.equalsIgnoreCase(FriendStatus.ACCEPTED.toString())) {
                            relInfo.status = FriendStatus.ACCEPTED;
                        } else if (relInfo.statusString.equalsIgnoreCase(FriendStatus.PENDING.toString())
                                || relInfo.statusString.equalsIgnoreCase("PENDDING")) {
                            relInfo.status = FriendStatus.PENDING;
                        }
                    }

                    parsed.add(relInfo);
                }
                peers = parsed;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return peers;
    }

    /**
     * Returns null when json is null or lacks locations, and an empty list when there are no
     * usable entries. On a parse error it returns the entries collected before the error.
     */
    public static ArrayList<TaskResultWithLocation> parseLocations(final JSONObject json) {
        ArrayList<TaskResultWithLocation> locations = null;
        if (json != null) {
            if (json.has("locations")) {
                locations = new ArrayList<TaskResultWithLocation>();
                try {
                    JSONObject iidEntries = json.getJSONObject("locations");
                    Iterator<String> iter = iidEntries.keys();

                    while (iter.hasNext()) {
                        String iid = iter.next();
                        // Each key is an invitation id whose value must hold a location object; a
                        // missing one jumps to the catch below and ends the loop.
                        JSONObject iidEntry = iidEntries.getJSONObject(iid);
                        JSONObject locEntry = iidEntry.getJSONObject("location");

                        // An entry is kept only if longitude, latitude, accuracy and last_update
                        // are each something other than the string "null"; altitude is not
                        // checked. The invitation id is stored in message.
                        if (!locEntry.getString("longitude").equals("null") && !locEntry.getString("latitude").equals("null")
                                && !locEntry.getString("accuracy").equals("null") && !locEntry.getString("last_update").equals("null")) {
                            TaskResultWithLocation location = new TaskResultWithLocation();
                            location.location.populateFromJson(locEntry);
                            location.message = iid;
                            locations.add(location);
                        }
                    }
                } catch (Exception e) {
                    FamilyLogger.getInstance().logError("FindFamilyListTask.processLocations()", e);
                }
            }
        }

        return locations;
    }

    /**
     * Follows the same null, empty and partial-result rules as parseLocations, applied to the
     * display_names object.
     */
    static ArrayList<FamilyNamePair> parseDisplayNames(final JSONObject json) {
        ArrayList<FamilyNamePair> displayNames = null;

        if (json != null) {
            if (json.has("display_names")) {
                displayNames = new ArrayList<FamilyNamePair>();
                try {
                    JSONObject names = json.getJSONObject("display_names");

                    Iterator<String> iter = names.keys();
                    while (iter.hasNext()) {
                        String iid = iter.next();
                        String name = names.getString(iid);

                        // Pairs with an empty id, an empty name or a name equal to the text "null"
                        // are skipped; first holds the id and second holds the name.
                        if (!TextUtils.isEmpty(iid) && !TextUtils.isEmpty(name) && !name.equals("null")) {
                            FamilyNamePair entry = new FamilyNamePair();
                            entry.first = iid;
                            entry.second = name;
                            displayNames.add(entry);
                        }
                    }
                } catch (Exception e) {
                    FamilyLogger.getInstance().logError("FindFamilyListTask.processDisplayNames()", e);
                }
            }
        }
        return displayNames;
    }

    public interface IRequestListCallback {
        void onResult(final List<RelationInfo> peers, final ArrayList<TaskResultWithLocation> location,
                final ArrayList<FamilyNamePair> displayNames, final long timeStamp);
    }
}
