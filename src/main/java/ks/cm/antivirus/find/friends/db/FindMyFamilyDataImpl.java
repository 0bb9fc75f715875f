/*
 * Stores family-locator friends and their per-friend data rows through the platform
 * ContentResolver. Each request becomes a selection on either the friend table or the friend-data
 * table, and the cursor rows are turned back into FriendEntry or FriendData objects. Writes go
 * through insertOrUpdateFriend and insertOrUpdateFriendData, which update when the object's id is
 * above -1 and otherwise insert and write the new id back onto the object. notifyDataChanged then
 * either calls notifyChange on a URI or sends a location-changed broadcast. The add and save
 * methods for locations and request timestamps trim older rows of the same type to a fixed cap,
 * newest first.
 */
package ks.cm.antivirus.find.friends.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.DateUtils;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.LocationSource;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.cloud.task.FamilyNamePair;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithLocation;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * The real works of fetching, inserting, updating and deleting operations.
 *
 */
public class FindMyFamilyDataImpl implements IFindMyFamilyData {

    /**
     * Built eagerly from the application instance when the class loads. The constructor reads the
     * content resolver from that context at once, so the application object must exist before this
     * class is first touched.
     */
    private static final IFindMyFamilyData INSTANCE =
            new FindMyFamilyDataImpl(MobileDubaApplication.getInstance());

    public static IFindMyFamilyData getInstance() {
        return INSTANCE;
    }

    /**
     * Every query, insert, update, delete and batch in this class goes through this resolver,
     * while the context is only used to send the location broadcast.
     */
    private ContentResolver contentResolver;
    private Context context;

    /**
     * addLocation keeps at most this many LOCATION rows per friend. With 43 rows sorted newest
     * first, the rows at indices 40, 41 and 42 are deleted.
     */
    private static final int MAX_LOCATIONS = 40;
    /**
     * saveLocationRequest keeps at most this many LOCATION_REQUEST_TIMESTAMP rows per friend,
     * again keeping the newest ones.
     */
    private static final int MAX_REQUEST_TIMESTAMPS = 3;

    public FindMyFamilyDataImpl(Context context) {
        this.contentResolver = context.getContentResolver();
        this.context = context;
    }

    /**
     * Sends exactly one kind of signal. A location change goes out as a broadcast carrying the URI
     * and friend id as extras. Anything else goes to content observers of the URI through
     * notifyChange, so listeners must use the matching mechanism to hear each kind of change.
     */
    private void notifyDataChanged(Uri uri, long friendId, boolean broadcastLocationChanged, String reason) {
        FamilyLogger.getInstance().logDb(">>> FindMyFamilyDataImpl.notifyDataChanged(), uri: " + uri + ", friendId: " + friendId + ", reason: " + reason + ", broadcastLocationIntent: " + broadcastLocationChanged);

        if (broadcastLocationChanged) {
            // Receivers must register for this exact action string to get location updates, since
            // location changes never reach content observers.
            Intent intent = new Intent("ks.cm.antivirus.find.friends.db.IFindMyFamilyData.INTENT_LOCATION_CHANGED_NOTIFICATION");
            intent.putExtra("uri", uri);
            intent.putExtra("friendId", friendId);

            context.sendBroadcast(intent);
        } else {
            // A null observer means no registered observer is excluded as the originator of the
            // change.
            contentResolver.notifyChange(uri, null);
        }
    }

    /**
     * Returns the first row whose id matches. It returns null when no row matches or the query
     * throws, and the cursor is always closed in the finally block.
     */
    @Override
    public FriendEntry queryFriendById(long friendId) {
        Cursor cursor = null;
        FriendEntry ret = null;

        try {
            cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, null, FriendColumn.ID.toString() + "=?", new String[]{friendId + ""}, null);
            if (cursor != null && cursor.moveToNext()) {
                ret = FriendEntry.fromCursor(cursor);
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriendById()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Both the invitation id and the direction must match, and only the first matching row is
     * read. A null direction makes getValue throw inside the try, so the exception is logged and
     * null is returned.
     */
    @Override
    public FriendEntry queryFriendByInvitationId(String invitationId, FriendDirection friendDirection) {
        Cursor cursor = null;
        FriendEntry ret = null;

        try {
            cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, null, FriendColumn.INVITATION_ID.toString() + "=? AND " + FriendColumn.DIRECTION.toString() + "=?", new String[]{invitationId, friendDirection.getValue() + ""}, null);
            if (cursor != null && cursor.moveToNext()) {
                ret = FriendEntry.fromCursor(cursor);
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriendByInvitationId()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Looks up in two steps. The contact id is tried only when it is above -1. If that finds
     * nothing, or throws, the phone number is encoded with FindFriendsUtils.encodeString and
     * matched against the contact number column, so that column must hold numbers in the same
     * encoded form. For example, contactId -1 skips straight to the phone-number query.
     */
    @Override
    public FriendEntry queryFriendByContactIdOrPhoneNumber(long contactId, String phoneNumber, FriendDirection friendDirection) {
        Cursor cursor = null;
        FriendEntry ret = null;

        if (contactId > -1) {
            try {
                cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, null, FriendColumn.CONTACT_ID.toString() + "=? AND " + FriendColumn.DIRECTION.toString() + "=?", new String[]{contactId + "", friendDirection.getValue() + ""}, null);
                if (cursor != null && cursor.moveToNext()) {
                    ret = FriendEntry.fromCursor(cursor);
                }
            } catch (final Exception e) {
                FamilyLogger.getInstance().logError("queryFriendByContactIdOrPhoneNumber()", e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        // ret is still null here both when no contact row matched and when the first query threw.
        // The first cursor was already closed in its finally block, so reusing the variable does
        // not leak it.
        if (ret == null) {
            try {
                String encodedPhoneNumber = FindFriendsUtils.encodeString(phoneNumber);
                cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, null, FriendColumn.CONTACT_NUMBER.toString() + "=? AND " + FriendColumn.DIRECTION.toString() + "=?", new String[]{encodedPhoneNumber, friendDirection.getValue() + ""}, null);
                if (cursor != null && cursor.moveToNext()) {
                    ret = FriendEntry.fromCursor(cursor);
                }
            } catch (final Exception e) {
                FamilyLogger.getInstance().logError("queryFriendByContactIdOrPhoneNumber()", e);
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        }

        return ret;
    }

    /**
     * Returns every friend row in the order given by orderBy, or the provider's default order when
     * it is null. On failure the list is empty, never null.
     */
    @Override
    public ArrayList<FriendEntry> queryAllFriends(String orderBy) {
        Cursor cursor = null;
        ArrayList<FriendEntry> ret = new ArrayList<FriendEntry>();

        try {
            cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, null, null, null, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FriendEntry friendEntry = FriendEntry.fromCursor(cursor);
                    ret.add(friendEntry);
                }
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriend()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * A null direction returns an empty list without querying, whereas getFriendCount treats a
     * null direction as "count every row".
     */
    @Override
    public ArrayList<FriendEntry> queryFriendByDirection(FriendDirection friendDirection, String orderBy) {
        Cursor cursor = null;
        ArrayList<FriendEntry> ret = new ArrayList<FriendEntry>();
        if (friendDirection == null) {
            return ret;
        }

        try {
            cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, null, FriendColumn.DIRECTION.toString() + "=?", new String[]{friendDirection.getValue() + ""}, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FriendEntry friendEntry = FriendEntry.fromCursor(cursor);
                    ret.add(friendEntry);
                }
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriendByDirection()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    @Override
    public FriendEntry saveFriend(FriendEntry friendEntry) {
        return insertOrUpdateFriend(friendEntry, true);
    }

    /**
     * Chooses update when the id is above -1 and insert otherwise, and returns the same object it
     * was given. On insert, the generated id is set on that object. A null entry returns null. If
     * the resolver throws, the error is logged and the object comes back unchanged, so a failed
     * insert leaves its id as it was.
     */
    private FriendEntry insertOrUpdateFriend(final FriendEntry friendEntry, boolean notifyListeners) {
        if (friendEntry == null) {
            return friendEntry;
        }

        Cursor cursor = null;
        try {
            long id = friendEntry.getId();
            if (id > -1) {
                // If no row has this id the count is 0. No insert is attempted as a fallback, and
                // no notification is sent.
                int count = this.contentResolver.update(FriendEntry.CONTENT_URI, friendEntry.toContentValues(), FriendColumn.ID.toString() + "=?", new String[]{id + ""});
                if (notifyListeners && count > 0) {
                    // The notification URI is the directory URI with the row id appended, for
                    // example id 7 gives CONTENT_URI_DIR/7.
                    notifyDataChanged(ContentUris.withAppendedId(FriendEntry.CONTENT_URI_DIR, id), id, false, "update friend, status: " + friendEntry.toString());
                }
            } else {
                Uri uri = this.contentResolver.insert(FriendEntry.CONTENT_URI, friendEntry.toContentValues());
                if (uri != null) {
                    // parseId returns -1 when the returned URI has no last path segment, and the
                    // check below treats that as a failed insert.
                    long friendId = ContentUris.parseId(uri);
                    if (friendId > -1) {
                        friendEntry.setId(friendId);
                        if (notifyListeners) {
                            notifyDataChanged(ContentUris.withAppendedId(FriendEntry.CONTENT_URI_DIR, friendId), friendId, false, "insert friend, status: " + friendEntry.toString());
                        }
                    }
                }
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("insertOrUpdateFriend()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return friendEntry;
    }

    /**
     * Follows the same update-or-insert rule as insertOrUpdateFriend, but the notification is
     * decided inside the try and sent only after it. The notification depends on the row type:
     * CHECK_NOTIFICATION and LOCATION_REQUEST_TIMESTAMP rows never notify, LOCATION rows are
     * announced by broadcast, and all other types go through notifyChange.
     */
    public FriendData insertOrUpdateFriendData(final FriendData friendData, boolean notifyListeners) {
        if (friendData == null) {
            return friendData;
        }

        Cursor cursor = null;
        long id = -1;
        int count = 0;
        String logMsg = "";
        long friendId = -1;
        boolean isLocationChanged = false;
        // only set once a row was actually written
        boolean shouldNotify = false;

        try {
            id = friendData.getId();
            if (id > -1) {
                count = this.contentResolver.update(FriendData.CONTENT_URI, friendData.toContentValues(), FriendDataColumn.ID.toString() + "=?", new String[]{id + ""});
                if (count > 0) {
                    // These two bookkeeping types are written without telling listeners even when
                    // notifyListeners is true. Every other type follows the caller's flag.
                    shouldNotify = (friendData.getType() == FriendDataType.CHECK_NOTIFICATION || friendData.getType() == FriendDataType.LOCATION_REQUEST_TIMESTAMP) ? false : notifyListeners;
                    // Chooses the broadcast path in notifyDataChanged instead of notifyChange.
                    isLocationChanged = (friendData.getType() == FriendDataType.LOCATION) ? true : false;
                    friendId = friendData.getFriendId();
                    logMsg = "update friend data, type: " + friendData.getType();
                }
            } else {
                Uri uri = this.contentResolver.insert(FriendData.CONTENT_URI, friendData.toContentValues());
                if (uri != null) {
                    id = ContentUris.parseId(uri);
                    if (id > -1) {
                        friendData.setId(id);
                        shouldNotify = (friendData.getType() == FriendDataType.CHECK_NOTIFICATION || friendData.getType() == FriendDataType.LOCATION_REQUEST_TIMESTAMP) ? false : notifyListeners;
                        isLocationChanged = (friendData.getType() == FriendDataType.LOCATION) ? true : false;
                        friendId = friendData.getFriendId();
                        logMsg = "insert friend data, type: " + friendData.getType();
                    }
                }
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("insertOrUpdateFriendData()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        // This runs only after a row was actually written. The URI carries the data row id, while
        // the friendId extra carries the id of the friend that owns the row.
        if (shouldNotify) {
            notifyDataChanged(ContentUris.withAppendedId(FriendData.CONTENT_URI_DIR, id), friendId, isLocationChanged, logMsg);
        }

        return friendData;
    }

    @Override
    public boolean deleteFriendAndRelatedData(long friendId) {
        int count = 0;
        ContentProviderOperation operation1 = ContentProviderOperation.newDelete(FriendEntry.CONTENT_URI)
                .withSelection(FriendColumn.ID.toString() + "=?", new String[]{friendId + ""}).build();
        ContentProviderOperation operation2 = ContentProviderOperation.newDelete(FriendData.CONTENT_URI)
                .withSelection(FriendDataColumn.FRIEND_ID.toString() + "=?", new String[]{friendId + ""}).build();

        ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
        list.add(operation1);
        list.add(operation2);

        try {
            // The batch goes to the provider registered under this authority. That provider must
            // be the one serving both FriendEntry.CONTENT_URI and FriendData.CONTENT_URI for both
            // deletes to apply.
            ContentProviderResult[] results = this.contentResolver.applyBatch("com.alterel.security_x86.findmyfamily", list);
            for (ContentProviderResult result : results) {
                count += result.count;
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("deleteFriendAndRelatedData", e);
            count = 0;
        }

        // notify listeners
        if (count > 0) {
            notifyDataChanged(ContentUris.withAppendedId(FriendEntry.CONTENT_URI_DIR, friendId), friendId, false, "delete Friend and related data");
        }

        return count > 0;
    }

    @Override
    public int getFriendCount(FriendDirection friendDirection) {
        Cursor cursor = null;
        int count = 0;
        String where = null;
        String[] selectionArgs = null;

        if (friendDirection != null) {
            where = FriendColumn.DIRECTION.toString() + "=?";
            selectionArgs = new String[]{"" + friendDirection.getValue()};
        }
        try {
            cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, new String[]{FriendColumn.ID.toString()}, where, selectionArgs, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
            // Returning from inside the try still runs the finally block, so the cursor is closed
            // before the count is handed back.
            return count;
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("getFriendCount()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return 0;
    }

    @Override
    public FriendData queryFriendDataById(long friendDataId) {
        Cursor cursor = null;
        FriendData ret = null;

        try {
            cursor = this.contentResolver.query(FriendData.CONTENT_URI, null, FriendDataColumn.ID.toString() + "=?", new String[]{friendDataId + ""}, null);
            if (cursor != null && cursor.moveToNext()) {
                ret = FriendData.fromCursor(cursor);
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriendById()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    @Override
    public FriendData saveFriendData(FriendData friendData) {
        return insertOrUpdateFriendData(friendData, true);
    }

    @Override
    public boolean deleteFriendData(long friendDataId) {
        int count = 0;

        try {
            FriendData friendData = queryFriendDataById(friendDataId);
            if (friendData != null) {
                count = this.contentResolver.delete(FriendData.CONTENT_URI, FriendDataColumn.ID.toString() + "=?", new String[]{friendDataId + ""});
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("deleteFriendData()", e);
        }

        return count > 0;
    }

    @Override
    public int deleteFriendDataByFriendId(long friendId) {
        int ret = 0;
        try {
            ret = this.contentResolver.delete(FriendData.CONTENT_URI, FriendDataColumn.FRIEND_ID.toString() + "=?", new String[]{friendId + ""});
            if (ret > 0) {
                notifyDataChanged(FriendData.CONTENT_URI, friendId, false, "delete friend data by friend id");
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("deleteFriendDataByFriendId()", e);
        }
        return ret;
    }

    /**
     * The shared helper behind most data-row queries. It returns an empty list, never null, on no
     * match or failure.
     */
    private ArrayList<FriendData> queryFriendData(String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        ArrayList<FriendData> ret = new ArrayList<FriendData>();
        try {
            cursor = this.contentResolver.query(FriendData.CONTENT_URI, null, selection, selectionArgs, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FriendData friendData = FriendData.fromCursor(cursor);
                    ret.add(friendData);
                }
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("FindMyFamilyDataFactory.queryFriendData()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    @Override
    public ArrayList<FriendData> queryLocationsAt(long friendId, long timestampMillis) {
        String selection = FriendDataColumn.FRIEND_ID.toString() + "=? AND " + FriendDataColumn.TIMESTAMP.toString() + "=? AND " + FriendDataColumn.TYPE.toString() + "=?";
        String[] selectionArgs = new String[]{friendId + "", timestampMillis + "", FriendDataType.LOCATION.getValue() + ""};

        return queryFriendData(selection, selectionArgs, null);
    }

    @Override
    public ArrayList<FriendData> queryFriendDataByType(long friendId, FriendDataType type, String orderBy) {
        String selection = FriendDataColumn.FRIEND_ID.toString() + "=? AND " + FriendDataColumn.TYPE.toString() + "=?";
        String[] selectionArgs = new String[]{friendId + "", type.getValue() + ""};

        return queryFriendData(selection, selectionArgs, orderBy);
    }

    @Override
    public ArrayList<FriendEntry> queryPendingInvitations(String orderBy) {
        Cursor cursor = null;
        ArrayList<FriendEntry> ret = new ArrayList<FriendEntry>();

        try {
            cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, null, FriendColumn.DIRECTION.toString() + "=?" + "AND " + FriendColumn.STATUS.toString() + "=?", new String[]{FriendDirection.TARGET.getValue() + "", FriendStatus.PENDING.getValue() + ""}, orderBy);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FriendEntry friendEntry = FriendEntry.fromCursor(cursor);
                    ret.add(friendEntry);
                }
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriendByDirection()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    @Override
    public FriendData queryLatestLocation(long friendId) {
        FriendData ret = null;
        ArrayList<FriendData> locations = queryFriendDataByType(friendId, FriendDataType.LOCATION, FriendDataColumn.TIMESTAMP.toString() + " DESC");
        if (locations.size() > 0) {
            ret = locations.get(0);
        }

        return ret;
    }

    @Override
    public FriendData queryLatestInvitationInfo(long friendId) {
        FriendData ret = null;
        ArrayList<FriendData> invitationInfos = queryFriendDataByType(friendId, FriendDataType.INVITATION_INFO, FriendDataColumn.TIMESTAMP.toString() + " DESC");
        if (invitationInfos != null && invitationInfos.size() > 0) {
            ret = invitationInfos.get(0);
        }

        return ret;
    }

    @Override
    public ArrayList<FriendData> queryLocationsOfDay(long dayStartTime, String orderBy) {
        String selection = FriendDataColumn.TYPE.toString() + "=?" + " AND " + FriendDataColumn.TIMESTAMP + ">=?" + " AND " + FriendDataColumn.TIMESTAMP + "<?";
        String[] selectionArgs = new String[]{FriendDataType.LOCATION.getValue() + "", String.valueOf(dayStartTime), String.valueOf(dayStartTime + DateUtils.DAY_IN_MILLIS)};
        return queryFriendData(selection, selectionArgs, orderBy);
    }

    @Override
    public void updateFriendSilently(FriendEntry friendEntry) {
        insertOrUpdateFriend(friendEntry, false);
    }

    @Override
    public void restoreFriendList(ArrayList<FriendEntry> friends, ArrayList<TaskResultWithLocation> locations, ArrayList<FamilyNamePair> nameUpdates) {
        int friendsChanged = 0, locationsChanged = 0, displayNameChanged = 0;

        if (friends != null) {
            for (FriendEntry friendEntry : friends) {
                if (friendEntry != null) {
                    // The insert decision must be made before the write, because
                    // insertOrUpdateFriend sets the new id on the entry.
                    boolean insert = (friendEntry.getId() == -1) ? true : false;
                    insertOrUpdateFriend(friendEntry, false);
                    if (insert) {
                        // Each newly inserted friend gets an INVITATION_INFO row stamped with the
                        // current time and a fixed data1 value.
                        FriendData invitationInfoData = new FriendData();
                        invitationInfoData.setFriendId(friendEntry.getId());
                        invitationInfoData.setType(FriendDataType.INVITATION_INFO);
                        invitationInfoData.setTimestamp(System.currentTimeMillis());
                        invitationInfoData.setData1("IDidIt");
                        insertOrUpdateFriendData(invitationInfoData, false);
                    }
                    friendsChanged++;
                }
            }
        }

        if (locations != null) {
            for (TaskResultWithLocation location : locations) {
                if (location != null) {
                    // The task result's message is used as the invitation id, and only
                    // SOURCE-direction friends are matched.
                    FriendEntry friendEntry = queryFriendByInvitationId(location.message, FriendDirection.SOURCE);
                    if (friendEntry == null) {
                        FamilyLogger.getInstance().logRestore("can't find friend to restore location by iid: " + location.message + ", Direction: " + FriendDirection.SOURCE);
                        continue;
                    }

                    try {
                        long timestamp = location.location.lastUpdate.getTime();
                        // An existing location with the same exact timestamp is left alone, so
                        // repeating a restore does not add duplicate rows.
                        ArrayList<FriendData> existLocations = queryLocationsAt(friendEntry.getId(), timestamp);
                        if (existLocations != null && existLocations.size() > 0) {
                            continue;
                        }

                        FriendData friendData = new FriendData();
                        friendData.setFriendId(friendEntry.getId());
                        friendData.setType(FriendDataType.LOCATION);
                        friendData.setTimestamp(timestamp);
                        friendData.setData1(location.location.toJson().toString());
                        friendData.setData2("");
                        friendData.setData3("");

                        // Stored without notification. The row is passed on for address lookup
                        // only when the insert produced an id.
                        friendData = insertOrUpdateFriendData(friendData, false);
                        if (friendData.getId() > -1) {
                            AddressFetcher.fetchAddress(LocationSource.NONE, friendData);
                        }

                        locationsChanged++;
                    } catch (Exception e) {
                        FamilyLogger.getInstance().logError("restoreFriendList", e);
                    }
                }
            }
        }

        if (nameUpdates != null) {
            for (FamilyNamePair pair : nameUpdates) {
                if (pair != null) {
                    String iid = pair.first;
                    String displayName = pair.second;
                    // displayName must be non-null, because startsWith is called on it outside any
                    // try.
                    if (displayName.startsWith("@*#}{")) {
                        // Invitation Code
                        FamilyLogger.getInstance().logRestore("ignore Invitation Code display name");
                        continue;
                    }

                    FriendEntry friendEntry = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid, FriendDirection.SOURCE);
                    if (friendEntry == null) {
                        FamilyLogger.getInstance().logRestore("can't find friend to restore display name by iid: " + iid + ", Direction: " + FriendDirection.SOURCE);
                        continue;
                    }
                    // Friends still in INIT or PENDING status do not get a restored custom name.
                    if (friendEntry.getStatus() == FriendStatus.INIT || friendEntry.getStatus() == FriendStatus.PENDING) {
                        FamilyLogger.getInstance().logRestore("ignore Pending friend to set it's custom display name");
                        continue;
                    }
                    // Reusing the existing CUSTOM_DISPLAY_NAME row means the write below
                    // overwrites it instead of adding a second one. A fresh FriendData is inserted
                    // when its id is not above -1.
                    FriendData customDisplayNameData = FindMyFamilyDataHolder.getData().queryCustomDisplayName(friendEntry.getId());
                    if (customDisplayNameData == null) {
                        customDisplayNameData = new FriendData();
                    }

                    customDisplayNameData.setFriendId(friendEntry.getId());
                    customDisplayNameData.setType(FriendDataType.CUSTOM_DISPLAY_NAME);
                    customDisplayNameData.setTimestamp(System.currentTimeMillis());
                    customDisplayNameData.setData1(displayName);
                    customDisplayNameData.setData2("");
                    customDisplayNameData.setData3("");

                    insertOrUpdateFriendData(customDisplayNameData, false);
                    displayNameChanged++;
                }
            }
        }

        // friendId -1 is passed because these notifications cover many friends at once rather than
        // one.
        if (friendsChanged > 0) {
            notifyDataChanged(FriendEntry.CONTENT_URI, -1, false, "restoreFriendList, friends");
        } else if (locationsChanged > 0 || displayNameChanged > 0) {
            notifyDataChanged(FriendData.CONTENT_URI, -1, true, "restoreFriendList, locations/display name");
        }
    }

    @Override
    public ArrayList<FriendData> queryAllFriendData(String orderBy) {
        Cursor cursor = null;
        ArrayList<FriendData> ret = new ArrayList<FriendData>();
        try {
            cursor = this.contentResolver.query(FriendData.CONTENT_URI, null, null, null, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FriendData friendData = FriendData.fromCursor(cursor);
                    ret.add(friendData);
                }
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriendData()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

    @Override
    public ArrayList<FriendData> queryLocations(long friendId, String orderBy) {
        return queryFriendDataByType(friendId, FriendDataType.LOCATION, orderBy);
    }

    @Override
    public ArrayList<FriendData> queryLocationRequests(long friendId, String orderBy) {
        return queryFriendDataByType(friendId, FriendDataType.LOCATION_REQUEST_TIMESTAMP, orderBy);
    }

    @Override
    public FriendData queryLatestCheckNotification(long friendId) {
        FriendData ret = null;
        ArrayList<FriendData> checkNotifications = queryFriendDataByType(friendId, FriendDataType.CHECK_NOTIFICATION, FriendDataColumn.TIMESTAMP.toString() + " DESC");
        if (checkNotifications != null && checkNotifications.size() > 0) {
            ret = checkNotifications.get(0);
        }

        return ret;
    }

    @Override
    public FriendData saveCheckNotification(long friendId) {
        FriendData ret = null;
        FriendEntry friendEntry = queryFriendById(friendId);
        if (friendEntry != null) {
            ret = queryLatestCheckNotification(friendId);
            if (ret == null) {
                ret = new FriendData();
            }
            ret.setFriendId(friendId);
            ret.setType(FriendDataType.CHECK_NOTIFICATION);
            ret.setTimestamp(System.currentTimeMillis());

            ret.refresh();
        }

        return ret;
    }

    @Override
    public FriendData saveLocationRequest(long friendId) {
        FriendData ret = null;
        if (friendId < 0) {
            return ret;
        }

        ret = new FriendData();
        ret.setFriendId(friendId);
        ret.setType(FriendDataType.LOCATION_REQUEST_TIMESTAMP);
        ret.setTimestamp(System.currentTimeMillis());

        ret.refresh();

        ArrayList<FriendData> requestTimestamps = queryLocationRequests(friendId, FriendDataColumn.TIMESTAMP.toString() + " DESC");
        int size = requestTimestamps.size();
        if (size > MAX_REQUEST_TIMESTAMPS) {
            for (int i = MAX_REQUEST_TIMESTAMPS; i < size; i++) {
                FriendData requestTimestamp = requestTimestamps.get(i);
                requestTimestamp.delete();
            }
        }

        return ret;
    }

    @Override
    public FriendData addLocation(long friendId, LocationInfo location, String provider, String address) {
        if (friendId < 0) {
            return null;
        }
        if (location == null) {
            return null;
        }

        // location.lastUpdate must be non-null, because this read happens before the try and would
        // throw to the caller.
        ArrayList<FriendData> list = queryLocationsAt(friendId, location.lastUpdate.getTime());
        if (list.size() > 0) {
            FriendData friendData = list.get(0);
            FamilyLogger.getInstance().logMessage("add a location which is already existed. Friend Data: " + friendData.toString() + "; Location: " + location.toString());
            return friendData;
        }

        FriendData ret = null;
        try {
            ret = new FriendData();
            ret.setFriendId(friendId);
            ret.setType(FriendDataType.LOCATION);
            ret.setTimestamp(location.lastUpdate.getTime());
            // data1 holds the location as JSON, data2 the provider and data3 the address.
            // addMarker lays out its columns differently.
            ret.setData1(location.toJson().toString());
            ret.setData2(provider);
            ret.setData3(address);

            ret.refresh();

            ArrayList<FriendData> locations = queryLocations(friendId, FriendDataColumn.TIMESTAMP.toString() + " DESC");
            int size = locations.size();
            if (size > MAX_LOCATIONS) {
                for (int i = MAX_LOCATIONS; i < size; i++) {
                    FriendData loc = locations.get(i);
                    loc.delete();
                }
            }
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("addLocation()", e);
            ret = null;
        }

        return ret;
    }

    @Override
    public FriendData saveCustomDisplayName(long friendId, String customDisplayName) {
        ArrayList<FriendData> customDisplayNames = queryFriendDataByType(friendId, FriendDataType.CUSTOM_DISPLAY_NAME, null);
        FriendData ret = null;
        if (customDisplayNames != null && customDisplayNames.size() > 0) {
            ret = customDisplayNames.get(0);
        } else {
            ret = new FriendData();
        }

        ret.setFriendId(friendId);
        ret.setType(FriendDataType.CUSTOM_DISPLAY_NAME);
        ret.setTimestamp(System.currentTimeMillis());
        ret.setData1(customDisplayName);
        ret.setData2("");
        ret.setData3("");

        ret.refresh();

        return ret;
    }

    @Override
    public FriendData queryCustomDisplayName(long friendId) {
        FriendData ret = null;
        ArrayList<FriendData> customDisplayNames = queryFriendDataByType(friendId, FriendDataType.CUSTOM_DISPLAY_NAME, null);
        if (customDisplayNames != null && customDisplayNames.size() > 0) {
            ret = customDisplayNames.get(0);
        }

        return ret;
    }

    @Override
    public FriendData saveCustomPhoto(long friendId, String uri) {
        ArrayList<FriendData> customPhotos = queryFriendDataByType(friendId, FriendDataType.CUSTOM_PHOTO, null);
        FriendData ret = null;
        if (customPhotos != null && customPhotos.size() > 0) {
            ret = customPhotos.get(0);
        } else {
            ret = new FriendData();
        }

        ret.setFriendId(friendId);
        ret.setType(FriendDataType.CUSTOM_PHOTO);
        ret.setTimestamp(System.currentTimeMillis());
        ret.setData1(uri);
        ret.setData2("");
        ret.setData3("");

        ret.refresh();

        return ret;
    }

    @Override
    public FriendData queryCustomPhoto(long friendId) {
        FriendData ret = null;
        ArrayList<FriendData> customPhotos = queryFriendDataByType(friendId, FriendDataType.CUSTOM_PHOTO, null);
        if (customPhotos != null && customPhotos.size() > 0) {
            ret = customPhotos.get(0);
        }

        return ret;
    }

    @Override
    public boolean deleteCustomDisplayName(long friendId) {
        ArrayList<FriendData> customDisplayNames = queryFriendDataByType(friendId, FriendDataType.CUSTOM_DISPLAY_NAME, null);
        boolean ret = false;
        if (customDisplayNames != null) {
            for (FriendData customDisplayName : customDisplayNames) {
                ret |= customDisplayName.delete();
            }
        }

        return ret;
    }

    @Override
    public boolean deleteCustomPhoto(long friendId) {
        ArrayList<FriendData> customPhotos = queryFriendDataByType(friendId, FriendDataType.CUSTOM_PHOTO, null);
        boolean ret = false;
        if (customPhotos != null) {
            for (FriendData customPhoto : customPhotos) {
                ret |= customPhoto.delete();
            }
        }
        if (ret) {
            notifyDataChanged(ContentUris.withAppendedId(FriendData.CONTENT_URI_DIR, friendId), friendId, false, "delete custom photo");
        }

        return ret;
    }

    @Override
    public ArrayList<FriendData> queryMarkers(long friendId, String orderBy) {
        return queryFriendDataByType(friendId, FriendDataType.MARKER, orderBy);
    }

    @Override
    public FriendData addMarker(long friendId, LocationInfo location, String provider, boolean markerEnabled, String address) {
        FriendData ret = null;
        try {
            if (location != null) {
                ret = new FriendData();
                ret.setFriendId(friendId);
                ret.setType(FriendDataType.MARKER);
                ret.setTimestamp(location.lastUpdate.getTime());
                ret.setData1(location.toJson().toString());
                ret.setData2(provider);
                ret.setData3(markerEnabled ? "enabled" : "disabled");
                ret.setData4(address);

                ret.refresh();
            }
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("addMarker()", e);
            ret = null;
        }

        return ret;
    }

    @Override
    public void removeMarker(long markerId) {
        if (markerId < 0) {
            return;
        }

        if (deleteFriendData(markerId)) {
            ContentValues values = new ContentValues();
            values.put(FriendColumn.MARKER_ID.toString(), -1);
            // Every friend pointing at this marker has its marker id reset to -1, so none is left
            // referring to the deleted row.
            contentResolver.update(FriendEntry.CONTENT_URI, values, FriendColumn.MARKER_ID.toString() + "=?", new String[]{markerId + ""});

            notifyDataChanged(ContentUris.withAppendedId(FriendData.CONTENT_URI_DIR, markerId), markerId, false, "removeMarker");
        }
    }

    @Override
    public void enableMarker(long markerId, boolean enabled) {
        if (markerId < 0) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(FriendDataColumn.DATA3.toString(), enabled ? "enabled" : "disabled");

        int count = contentResolver.update(FriendData.CONTENT_URI, values, FriendDataColumn.ID.toString() + "=?", new String[]{markerId + ""});

        if (count > 0) {
            notifyDataChanged(ContentUris.withAppendedId(FriendData.CONTENT_URI_DIR, markerId), markerId, false, "enableMarker");
        }
    }

    @Override
    public void updateFriendMarkerId(long friendId, long markerId) {
        if (friendId < 0) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(FriendColumn.MARKER_ID.toString(), markerId);
        contentResolver.update(FriendEntry.CONTENT_URI, values, FriendColumn.ID.toString() + "=?", new String[]{friendId + ""});
    }

    @Override
    public int getAcceptedFriendCount() {
        int ret = 0;

        Cursor cursor = null;
        try {
            cursor = this.contentResolver.query(FriendEntry.CONTENT_URI, new String[]{FriendColumn.ID.toString()}, FriendColumn.DIRECTION.toString() + "=?" + "AND " + FriendColumn.STATUS.toString() + "=?", new String[]{FriendDirection.SOURCE.getValue() + "", FriendStatus.ACCEPTED.getValue() + ""}, null);
            if (cursor != null) {
                ret = cursor.getCount();
            }
        } catch (final Exception e) {
            FamilyLogger.getInstance().logError("queryFriendByDirection()", e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return ret;
    }

}
