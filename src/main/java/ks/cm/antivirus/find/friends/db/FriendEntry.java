/*
 * Holds one row of the friend table plus two values computed on demand, the photo URI and the
 * display name. fromCursor and toContentValues convert between a row and the object, decoding and
 * encoding the contact number along the way. refresh, delete and updateLocationRequestFlag go
 * through the data holder. getPhotoUri and getName look up related friendData records by this
 * entry's id and fall back to the system contact, caching the result on this object only.
 */
package ks.cm.antivirus.find.friends.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.ui.ChooseUserPhotoDialogHelper;
import ks.cm.antivirus.main.MobileDubaApplication;

public class FriendEntry {

    static final String TABLE_NAME = "friend";
    public static final Uri CONTENT_URI = Uri.parse("content://com.alterel.security_x86.findmyfamily/friend");
    public static final Uri CONTENT_URI_DIR = Uri.parse("content://com.alterel.security_x86.findmyfamily/friend/");

    public static final String INVITATION_CODE_PREFIX = "INVITATION_CODE_";

    private long id;
    private long contactId;
    private String contactNumber;
    private FriendDirection direction;
    private FriendStatus status;
    private String invitationId;
    private long locationRequestFlag;
    /**
     * These are caches for getPhotoUri and getName. They are never read from or written to the
     * table, and copyFrom leaves them as they are, so a refreshed entry keeps earlier values.
     */
    private Uri photoUri;
    private long markerId;
    private String displayName;

    /**
     * Unset numbers start at -1. Contact number, direction, status and invitation id start null,
     * and direction and status must be set before toContentValues or toString.
     */
    public FriendEntry() {
        id = -1;
        contactId = -1;
        locationRequestFlag = -1;
        markerId = -1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public FriendDirection getDirection() {
        return direction;
    }

    public void setDirection(FriendDirection direction) {
        this.direction = direction;
    }

    public FriendStatus getStatus() {
        return status;
    }

    public void setStatus(FriendStatus status) {
        this.status = status;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }

    public void setLocationRequestFlag(long ts) {
        this.locationRequestFlag = ts;
    }

    /**
     * Unlike setLocationRequestFlag, this also writes the entry back through the data holder.
     */
    public void updateLocationRequestFlag(long ts) {
        setLocationRequestFlag(ts);
        FindMyFamilyDataHolder.getData().updateFriendSilently(this);
    }

    public long getLocationRequestFlag() {
        return locationRequestFlag;
    }

    public boolean hasPhotoUri() {
        return photoUri != null;
    }

    /**
     * With no cached value, the data1 tag of a CUSTOM_PHOTO record is turned into a URI and
     * returned if it is not Uri.EMPTY. Otherwise the contact photo for contactId replaces it.
     * Whatever is stored is returned, so a null contact photo leaves the cache empty and the next
     * call queries again.
     */
    public Uri getPhotoUri() {
        if (!hasPhotoUri()) {
            // we dont have a cached photo uri now, read from db
            final FriendData data =
                    FindMyFamilyDataHolder.getData().queryCustomPhoto(getId());

            if (data != null) {
                // this contact has a custom user photo
                photoUri = ChooseUserPhotoDialogHelper.getUriForTag(data.getData1());

                if (!Uri.EMPTY.equals(photoUri)) {
                    // we got a user photo uri, return it
                    return photoUri;
                }
            }

            // we either dont have a custom photo or failed to get it.
            // read his contact photo
            photoUri = FindFriendsUtils.getPhotoUriFromData(getContactId());
        }

        return photoUri;
    }

    /**
     * Returns the cached value without any lookup, possibly null.
     */
    public Uri getCachedPhotoUri() {
        return photoUri;
    }

    public void setMarkerId(long markerId) {
        this.markerId = markerId;
    }

    public long getMarkerId() {
        return markerId;
    }

    /**
     * Needs a cursor on a row whose projection includes every friend column, MARKER_ID too.
     * Exceptions are swallowed and the partly filled entry is returned. Unknown direction or
     * status codes become null.
     */
    public static FriendEntry fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        FriendEntry entry = null;

        try {
            entry = new FriendEntry();
            entry.setId(cursor.getLong(cursor.getColumnIndexOrThrow(FriendColumn.ID.toString())));
            entry.setContactId(cursor.getLong(cursor.getColumnIndexOrThrow(FriendColumn.CONTACT_ID.toString())));
            entry.setContactNumber(FindFriendsUtils.decodeString(
                    cursor.getString(cursor.getColumnIndexOrThrow(FriendColumn.CONTACT_NUMBER.toString()))));
            entry.setDirection(FriendDirection.fromValue(
                    cursor.getInt(cursor.getColumnIndexOrThrow(FriendColumn.DIRECTION.toString()))));
            entry.setStatus(FriendStatus.fromValue(
                    cursor.getInt(cursor.getColumnIndexOrThrow(FriendColumn.STATUS.toString()))));
            entry.setInvitationId(cursor.getString(cursor.getColumnIndexOrThrow(FriendColumn.INVITATION_ID.toString())));
            entry.setLocationRequestFlag(cursor.getLong(cursor.getColumnIndexOrThrow(FriendColumn.LOCATION_REQUEST_FLAG.toString())));
            entry.setMarkerId(cursor.getLong(cursor.getColumnIndexOrThrow(FriendColumn.MARKER_ID.toString())));
        } catch(Exception e) {
        }

        return entry;
    }

    /**
     * ID is left out so inserts get a new key. The contact number goes through encodeString,
     * matching the decodeString call in fromCursor.
     */
    public ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put(FriendColumn.CONTACT_ID.toString(), getContactId());
        v.put(FriendColumn.CONTACT_NUMBER.toString(), FindFriendsUtils.encodeString(getContactNumber()));
        v.put(FriendColumn.DIRECTION.toString(), getDirection().getValue());
        v.put(FriendColumn.STATUS.toString(), getStatus().getValue());
        v.put(FriendColumn.INVITATION_ID.toString(), getInvitationId());
        v.put(FriendColumn.LOCATION_REQUEST_FLAG.toString(), getLocationRequestFlag());
        v.put(FriendColumn.MARKER_ID.toString(), getMarkerId());
        return v;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(FriendColumn.ID.toString()).append("[").append(getId()).append("], ");
        buf.append(FriendColumn.CONTACT_ID.toString()).append("[").append(getContactId()).append("], ");
        buf.append(FriendColumn.CONTACT_NUMBER.toString()).append("[").append(getContactNumber()).append("], ");
        buf.append(FriendColumn.DIRECTION.toString()).append("[").append(getDirection().toString()).append("], ");
        buf.append(FriendColumn.STATUS.toString()).append("[").append(getStatus().toString()).append("], ");
        buf.append(FriendColumn.INVITATION_ID.toString()).append("[").append(getInvitationId()).append("], ");
        buf.append(FriendColumn.LOCATION_REQUEST_FLAG.toString()).append("[").append(getLocationRequestFlag()).append("], ");
        buf.append(FriendColumn.MARKER_ID.toString()).append("[").append(getMarkerId()).append("]");
        return buf.toString();
    }

    public void copyFrom(FriendEntry src) {
        if (src != null) {
            setId(src.getId());
            setContactId(src.getContactId());
            setContactNumber(src.getContactNumber());
            setDirection(src.getDirection());
            setStatus(src.getStatus());
            setInvitationId(src.getInvitationId());
            setLocationRequestFlag(src.getLocationRequestFlag());
            setMarkerId(src.getMarkerId());
        }
    }

    /**
     * Saves through the data holder and copies back the returned entry, so the new id from an
     * insert lands here. A null result leaves the entry unchanged.
     */
    public void refresh() {
        copyFrom(FindMyFamilyDataHolder.getData().saveFriend(this));
    }

    public boolean delete() {
        // Hands removal by id to the data holder.
        return FindMyFamilyDataHolder.getData().deleteFriendAndRelatedData(getId());
    }

    // for friend list item display text
    public CharSequence getTitle() {
        return getName();
    }

    /**
     * PENDING shows a fixed pending string. ACCEPTED shows the time of the latest location record
     * relative to now, or a no-location string when there is none. Any other status gives an empty
     * string.
     */
    public CharSequence getDisplayText() {
        final Context context = MobileDubaApplication.getInstance();
        CharSequence displayText = "";

        if (getStatus() == FriendStatus.PENDING) {
            displayText = context.getResources().getString(
                    R.string.intl_findmyfamily_careforme_list_item_pending);
        } else if (getStatus() == FriendStatus.ACCEPTED) {
            final FriendData data =
                    FindMyFamilyDataHolder.getData().queryLatestLocation(getId());

            if (data == null) {
                // we didn't get his location yet
                displayText = context.getResources().getString(
                        R.string.intl_findmyfamily_careforme_list_item_accepted_no_location);
            } else {
                displayText = FindFriendsUtils.formatRelativeTime(data.getTimestamp());
            }
        }

        return displayText;
    }

    @Deprecated
    public CharSequence getSubtitle() {
        return null;
    }

    @Deprecated
    public CharSequence getDetailText() {
        return null;
    }

    @Deprecated
    public CharSequence getExtraText() {
        return null;
    }

    public CharSequence getName() {
        return getName(true);
    }

    /**
     * The result is cached in displayName on the first call, so searchSourceAlias only matters
     * then. INIT and PENDING entries always use the system name. Otherwise, for a TARGET entry
     * with searchSourceAlias true, the SOURCE entry for the same contact id or number is found and
     * its custom name used. Failing that, this entry's own custom name is used, and a missing or
     * empty name falls back to the system name.
     */
    public CharSequence getName(boolean searchSourceAlias) {
        if (displayName == null) {
            if (getStatus() == FriendStatus.INIT || getStatus() == FriendStatus.PENDING) {
                displayName = FindFriendsUtils.getDisplayName(getContactId(), getContactNumber());
            } else {
                FriendData custName = null;

                // search his custom name in friend source list when this is a tracked friend
                if (getDirection() == FriendDirection.TARGET && searchSourceAlias) {
                    final FriendEntry srcEntry =
                            FindMyFamilyDataHolder.getData().queryFriendByContactIdOrPhoneNumber(
                                    getContactId(), getContactNumber(), FriendDirection.SOURCE);

                    if (srcEntry != null) {
                        custName = FindMyFamilyDataHolder.getData().
                                queryCustomDisplayName(srcEntry.getId());
                    }
                }

                if (custName == null) {
                    // either this friend is not a tracked friend or we failed to get custom name
                    // from source, get his custom name directly
                    custName = FindMyFamilyDataHolder.getData().queryCustomDisplayName(getId());
                }

                if (custName == null || TextUtils.isEmpty(custName.getData1())) {
                    // we didn't get custom name, read it from system
                    displayName = FindFriendsUtils.getDisplayName(getContactId(), getContactNumber());
                } else {
                    // got custom name, return it
                    displayName = custName.getData1();
                }
            }
        }

        return displayName;
    }

    /**
     * Equality is by id only, so any two unsaved entries, both with id -1, are equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FriendEntry) &&
                (((FriendEntry)obj).getId() == getId());
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does. For example, id 5 gives
        // 5, and id -1 gives 0.
        final long entryId = getId();
        return (int) (entryId ^ (entryId >>> 32));
    }
}
