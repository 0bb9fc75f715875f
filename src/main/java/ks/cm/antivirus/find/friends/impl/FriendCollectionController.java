/*
 * Keeps the local friend list in step with the find-family service. It sends requests through
 * IFindPeerService with the device id from GlobalPref and hands each reply to a small callback
 * object in this package, which calls back into this controller or into the caller's callback. A
 * refresh with restore runs refreshUserConnectionInfo; FamilyListCallback then calls
 * buildRestoreOperation, and reconcileFriends matches the server's relations against the stored
 * entries and the phone's contacts. Removal goes server first and local second, handling an
 * accepted friend's TARGET row before its SOURCE row.
 */
package ks.cm.antivirus.find.friends.impl;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.drarivik.duba.antiharass.utils.StringEncryptor;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.LongStringPair;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.cloud.task.FamilyNamePair;
import ks.cm.antivirus.find.friends.cloud.task.RelationInfo;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithLocation;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.IFindMyFamilyData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.find.friends.location.ObserverServiceHelper;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class FriendCollectionController implements IUserCollectionController{

    /**
     * Maps the encrypted form of each phone number to its contact id and plain number. It is
     * static, so it is filled on the first lookup and then reused by every instance and every
     * later call.
     */
    private static HashMap<String, LongStringPair> contactCache = null;

    /**
     * Instances hold no fields of their own, so separate controllers share only the static contact
     * cache.
     */
    public static IUserCollectionController create() {
        return new FriendCollectionController();
    }


    /**
     * Sends the stored last-modified time with the device id; the reply goes to
     * FamilyListCallback, which stores a newer time and offers a restore built by
     * buildRestoreOperation.
     */
    @Override
    public void refreshAllWithRestore(final IUserCollectionController.RefreshOperationCallback callback) {
        IFindPeerService service = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
        String uid = GlobalPref.getInstance().getFindFriendDeviceId();
        long lastRefreshTime = GlobalPref.getInstance().getFindMyFamilyListLastModified();
        service.refreshUserConnectionInfo(uid, lastRefreshTime, new FamilyListCallback(this, callback));
    }

    /**
     * Called by FamilyListCallback. It reconciles the server relations into a list of changed or
     * new entries and wraps that list, with the locations and peers as received, in a
     * RestoreOperation whose getState is the list's size.
     */
    IUserCollectionController.IRestoreOperation buildRestoreOperation(List<RelationInfo> families,
            ArrayList<TaskResultWithLocation> locations, ArrayList<FamilyNamePair> peers) {
        ArrayList<FriendEntry> collection = reconcileFriends(families);
        return new RestoreOperation(this,
                collection, locations, peers);
    }

    /**
     * Linear search that returns the first entry whose number equals contactNumber and whose
     * direction matches; a null number returns null without scanning.
     */
    private FriendEntry findFriend(ArrayList<FriendEntry> friends, String contactNumber, FriendDirection targetType) {
        if (contactNumber != null) {
            for (FriendEntry entry : friends) {
                if (contactNumber.equals(entry.getContactNumber()) && entry.getDirection() == targetType) {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Returns the entries whose state differs from the server, changing them in memory. Example: a
     * stored SOURCE entry for number N is PENDING with id a, and the server sends an ACCEPTED
     * relation for N with fromIid b and backIid c; the SOURCE entry becomes ACCEPTED with id b, a
     * TARGET entry with id c is created, and both are returned.
     */
    private ArrayList<FriendEntry> reconcileFriends(List<RelationInfo> families) {
        ArrayList<FriendEntry> knownFriends = FindMyFamilyDataHolder.getData().queryAllFriends(null);
        // First pass: a relation whose sender is a known contact adds that plain number to
        // safeContacts; for a sender missing from the contacts, both invitation ids go to
        // allowedFriends so the stored entries carrying them are kept.
        ArrayList<String> safeContacts = new ArrayList<String>();
        ArrayList<String> allowedFriends = new ArrayList<String>();
        for (RelationInfo r : families) {
            LongStringPair fromContact = findContact(r.fromContact);
            if (fromContact == null) { // It's means the contact number has been not found in contact storage
                allowedFriends.add(r.fromIid); // friend invitation from fomeone who we do not know currently
                allowedFriends.add(r.backIid);// associated invitation from fomeone who we do not know currently
                continue;
            }
            safeContacts.add(fromContact.value);
        }

        ArrayList<FriendEntry> resolved = new ArrayList<FriendEntry>();
        ArrayList<FriendEntry> unknownFriends = new ArrayList<FriendEntry>();
        // Second pass finds stored entries the server no longer backs. An entry is kept when its
        // number is in safeContacts, when its id is in allowedFriends, or when it is a TARGET
        // entry still PENDING.
        for (FriendEntry knFriend : knownFriends) {
            String phone = knFriend.getContactNumber();
            String iid = knFriend.getInvitationId();
            // An entry without a number can't be matched to a contact, so it is left as it is and
            // not returned.
            if (phone == null) {
                continue;
            }
            boolean newPeerAwaits = knFriend.getDirection() == FriendDirection.TARGET
                    && knFriend.getStatus() == FriendStatus.PENDING;
            if (!safeContacts.contains(phone) && (!allowedFriends.contains(iid) && !newPeerAwaits)) {
                unknownFriends.add(knFriend);
                // A non-PENDING entry is marked REJECTED and its TARGET row for the same contact
                // is deleted from storage at once, while the operation is built rather than when
                // restore runs. A PENDING entry is returned unchanged.
                if (knFriend.getStatus() != FriendStatus.PENDING) {
                    knFriend.setStatus(FriendStatus.REJECTED);
                    deleteTargetFriend(knFriend.getContactId(), knFriend.getContactNumber());
                }
                resolved.add(knFriend);
            }
        }
        // Third pass applies each matched relation. For each entry looked up, a differing status
        // sets both status and invitation id; an equal status with a differing id sets only the
        // id; an entry matching both is left out of the result; a missing entry is created.
        for (RelationInfo r : families) {
            LongStringPair contactInfo = findContact(r.fromContact);
            FamilyLogger.getInstance().logRestore("backContact = " + r.backContact + " fromContact = " + r.fromContact
                    + " backIID = " + r.backIid + " fromIID = " + r.fromIid + " status " + r.statusString);
            // Relations whose sender number is not in the contacts are skipped here; the first
            // pass already kept their stored entries through allowedFriends.
            if (contactInfo == null) {
                FamilyLogger.getInstance().logRestore(
                        " cannot match contact from this peer " + r.fromContact);
                continue;
            }
            FamilyLogger.getInstance().logRestore(
                    "contactInfo.contactId = " + contactInfo.key + " contactInfo.contactNumber = " + contactInfo.value
                            + " ");

            // An ACCEPTED relation touches both directions: the SOURCE entry takes fromIid and the
            // TARGET entry takes backIid. Created entries also join knownFriends, so a later
            // relation with the same number finds them instead of creating a second one.
            if (r.status == FriendStatus.ACCEPTED) {
                {
                    FriendEntry fromEntry = findFriend(knownFriends, contactInfo.value, FriendDirection.SOURCE);
                    if ((fromEntry != null) && (fromEntry.getStatus() != FriendStatus.ACCEPTED)) {
                        fromEntry.setStatus(FriendStatus.ACCEPTED);
                        fromEntry.setInvitationId(r.fromIid);
                        resolved.add(fromEntry);
                        FamilyLogger.getInstance().logRestore(
                                "update Friend in accept status for " + contactInfo.value + " " + r.fromContact);
                    } else if ((fromEntry != null) && (!TextUtils.equals(fromEntry.getInvitationId(), r.fromIid))) {
                        fromEntry.setInvitationId(r.fromIid);
                        resolved.add(fromEntry);
                        FamilyLogger.getInstance().logRestore(
                                "update Friend in accept status for " + contactInfo.value + " " + r.fromContact);
                    } else if (fromEntry == null) {
                        fromEntry = createFriend(contactInfo.key, contactInfo.value, FriendDirection.SOURCE, r.fromIid,
                                FriendStatus.ACCEPTED);
                        resolved.add(fromEntry);
                        knownFriends.add(fromEntry);
                        FamilyLogger.getInstance().logRestore(
                                "create Friend in accept status for " + contactInfo.value + " " + r.fromContact);

                    }
                }
                {
                    // Back relation: the TARGET entry uses the back invitation id
                    FriendEntry targetEntry = findFriend(knownFriends, contactInfo.value, FriendDirection.TARGET);
                    if ((targetEntry != null) && (targetEntry.getStatus() != FriendStatus.ACCEPTED)) {
                        targetEntry.setStatus(FriendStatus.ACCEPTED);
                        resolved.add(targetEntry);
                        targetEntry.setInvitationId(r.backIid);
                        FamilyLogger.getInstance().logRestore(
                                "update Friend in accept status for " + contactInfo.value + " " + r.fromContact);

                    } else if ((targetEntry != null) && (!TextUtils.equals(targetEntry.getInvitationId(), r.backIid))) {
                        targetEntry.setInvitationId(r.backIid);
                        resolved.add(targetEntry);
                        FamilyLogger.getInstance().logRestore(
                                "update Friend in accept status for " + contactInfo.value + " " + r.fromContact);

                    } else if (targetEntry == null) {
                        targetEntry = createFriend(contactInfo.key, contactInfo.value, FriendDirection.TARGET, r.backIid,
                                FriendStatus.ACCEPTED);
                        knownFriends.add(targetEntry);
                        resolved.add(targetEntry);
                        FamilyLogger.getInstance().logRestore(
                                "create Friend in accept status for " + contactInfo.value + " " + r.fromContact);
                    }
                }
            } else if (r.status == FriendStatus.PENDING) {
                FriendEntry entry = findFriend(knownFriends, contactInfo.value, FriendDirection.SOURCE);
                if ((entry != null) && (entry.getStatus() != FriendStatus.PENDING)) {
                    entry.setStatus(FriendStatus.PENDING);
                    entry.setInvitationId(r.fromIid);
                    resolved.add(entry);
                    FamilyLogger.getInstance().logRestore(
                            "update Friend in PENDING status for " + contactInfo.value + " " + r.fromContact);
                } else if ((entry != null) && (!TextUtils.equals(entry.getInvitationId(), r.fromIid))) {
                    entry.setInvitationId(r.fromIid);
                    resolved.add(entry);
                    FamilyLogger.getInstance().logRestore(
                            "update Friend in PENDING status for " + contactInfo.value + " " + r.fromContact);
                } else if (entry == null) {
                    entry = createFriend(contactInfo.key, contactInfo.value, FriendDirection.SOURCE, r.fromIid,
                            FriendStatus.PENDING);
                    resolved.add(entry);
                    knownFriends.add(entry);
                    FamilyLogger.getInstance().logRestore(
                            "create Friend in PENDING status for " + contactInfo.value + " " + r.fromContact);
                }
            } else if (r.status == FriendStatus.REJECTED) {
                FriendEntry entry = findFriend(knownFriends, contactInfo.value, FriendDirection.SOURCE);
                if ((entry != null) && (entry.getStatus() != FriendStatus.REJECTED)) {
                    entry.setStatus(FriendStatus.REJECTED);
                    entry.setInvitationId(r.fromIid);
                    resolved.add(entry);

                    FamilyLogger.getInstance().logRestore(
                            "update Friend in REJECTED status for " + contactInfo.value + " " + r.fromContact);
                } else if ((entry != null) && (!TextUtils.equals(entry.getInvitationId(), r.fromIid))) {
                    entry.setInvitationId(r.fromIid);
                    resolved.add(entry);
                    FamilyLogger.getInstance().logRestore(
                            "update Friend in PENDING status for " + contactInfo.value + " " + r.fromContact);
                } else if (entry == null) {
                    entry = createFriend(contactInfo.key, contactInfo.value, FriendDirection.SOURCE, r.fromIid,
                            FriendStatus.REJECTED);
                    resolved.add(entry);
                    knownFriends.add(entry);
                    FamilyLogger.getInstance().logRestore(
                            "create Friend in REJECTED status for " + contactInfo.value + " " + r.fromContact);
                }
            }

        }
        // The list can mix entries marked REJECTED in the second pass with those changed or
        // created in the third pass.
        return resolved;
    }

    /**
     * Deletes the TARGET entry found by contact id or number, if there is one; when nothing is
     * found, nothing happens. Used by reconcileFriends.
     */
    void deleteTargetFriend(long contactId, String contactNumber) {
        IFindMyFamilyData data = FindMyFamilyDataHolder.getData();
        FriendEntry entry = data.queryFriendByContactIdOrPhoneNumber(contactId, contactNumber, FriendDirection.TARGET);
        if (entry != null) {
            entry.delete();
        }
    }

    /**
     * Builds an entry in memory from the given fields and logs it. It is not saved here;
     * reconcileFriends collects it into the restore list.
     */
    private FriendEntry createFriend(long contactId, String contactNumber, FriendDirection direction, String iid,
            FriendStatus status) {
        FriendEntry entry = new FriendEntry();
        entry.setContactId(contactId);
        entry.setContactNumber(contactNumber);
        entry.setDirection(direction);
        entry.setInvitationId(iid);
        entry.setStatus(status);
        FamilyLogger.getInstance().logFriendList("restore friend, " + entry.toString());

        return entry;
    }

    /**
     * Takes the encrypted number, in the form the server relations carry it. It returns the
     * contact id with the plain number, or null when no contact has that number.
     */
    private LongStringPair findContact(String contactNumber) {
        if (contactCache == null) {
            loadContacts();
        }
        return contactCache.get(contactNumber);
    }

    /**
     * Reads every phone row that has a number, starred rows first and then by sort key, and keys
     * each by its encrypted number. When two rows share a number the later one overwrites the
     * earlier, so a starred row can be replaced by an unstarred one. A null or empty cursor leaves
     * an empty map, which still counts as loaded.
     */
    private void loadContacts() {
        contactCache = new HashMap<String, LongStringPair>();
        Cursor query = null;
        try {
            query = MobileDubaApplication
                    .getInstance()
                    .getContentResolver()
                    .query(Phone.CONTENT_URI,
                            new String[] { Phone.NUMBER, Phone.CONTACT_ID },
                            Phone.NUMBER + " NOT NULL",
                            null, Phone.STARRED + " DESC," + Phone.SORT_KEY_PRIMARY);

            if (null != query && query.getCount() > 0) {
                int numberIndex = query.getColumnIndex(Phone.NUMBER);
                int idIndex = query.getColumnIndex(Phone.CONTACT_ID);

                while (query.moveToNext()) {
                    String number = query.getString(numberIndex);
                    long id = query.getLong(idIndex);
                    String aes = StringEncryptor.encryptSingle(number);
                    contactCache.put(aes, new LongStringPair(id, number));
                }
            }
        } finally {
            // The cursor is closed even if reading throws; the cache then keeps whatever rows were
            // read before the error.
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * An unknown id fails at once with IllegalArgumentException through the callback. Otherwise
     * the choice is reported, a location fix is requested, and the answer is sent with the
     * encrypted contact number; the accept flag fills both boolean arguments. InvitationCallback
     * reports success once the server replies.
     */
    @Override
    public void updateUserSharing(long friendId, boolean accept, IUserCollectionController.OperationCallback callback) {
        FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        if (entry == null) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("incorrect friend id  "));
            }
        } else {
            // 5 reports an accept, 6 a reject
            ReportManagerFactory.create().reportItemClick(new ItemClickReport(accept ? 5 : 6));
            ObserverServiceHelper.requestLocate();
            InvitationCallback invitationCallback = new InvitationCallback(this, friendId, accept, callback);
            try {
                MobileDubaApplication application = MobileDubaApplication.getInstance();
                IFindPeerService service = FindPeerServiceImpl.create(application);
                String uid = GlobalPref.getInstance().getFindFriendDeviceId();
                // Without a stored device id, the device is registered and the invitation answered
                // in one request, sending the device and user signatures and the push registration
                // id.
                if (TextUtils.isEmpty(uid)) {
                    String registration = GlobalPref.getInstance().getFindFriendGcmRegId();
                    service.registerDeviceAndResponseInvitation(SignatureHelper.getDeviceSignature(application),
                            SignatureHelper.getUserSignature(application), registration, entry.getInvitationId(),
                            StringEncryptor.encryptSingle(entry.getContactNumber()), accept, accept,
                            invitationCallback);
                } else {
                    service.responseInvitation(uid, entry.getInvitationId(), StringEncryptor.encryptSingle(entry
                            .getContactNumber()), accept, accept, invitationCallback);
                }
            } catch (Exception e) {
                // Errors thrown while sending go to the callback rather than to the caller.
                FamilyLogger.getInstance().logError("processInvitation", e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        }
    }

    /**
     * An unknown id fails with IllegalStateException through the callback. For an ACCEPTED friend,
     * the TARGET row is handled first through deleteRemoteFriend, before the SOURCE row goes
     * through removeFriend; any other status goes straight to removeFriend.
     */
    @Override
    public void removeUser(long friendId, final IUserCollectionController.OperationCallback callback) {
        final FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        if (entry == null) {
            FamilyLogger.getInstance().logMessage("can't delete Friend by id: " + friendId);
            if (callback != null) {
                callback.onError(new IllegalStateException("no Friend was found by id: " + friendId));
            }
        } else {
            if (entry.getStatus() == FriendStatus.ACCEPTED) {
                // Accepted friends also have a back (TARGET) entry to remove
                deleteRemoteFriend(friendId, entry.getContactId(), entry.getContactNumber(), callback);
            } else {
                removeFriend(friendId, callback);
            }
        }
    }

    /**
     * The TARGET row is found by contact id or number. If it has an invitation id, the server is
     * asked to delete it and RemoteDeleteCallback continues only on success; otherwise the row is
     * deleted locally and removal goes on at once.
     */
    private void deleteRemoteFriend(final long friendId, long contactId, String contactNumber,
            final IUserCollectionController.OperationCallback callback) {
        FriendEntry back = FindMyFamilyDataHolder.getData().queryFriendByContactIdOrPhoneNumber(contactId,
                contactNumber,
                FriendDirection.TARGET);
        if (back != null) {
            final String iid = back.getInvitationId();
            if (!TextUtils.isEmpty(iid)) {
                String uid = GlobalPref.getInstance().getFindFriendDeviceId();
                IFindPeerService service = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
                try {
                    service.deleteInvitation(uid, iid, new RemoteDeleteCallback(this, back, friendId, callback));
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            } else {
                back.delete();
                removeFriend(friendId, callback);
            }
        } else {
            // No back Friend row
            removeFriend(friendId, callback);
        }
    }

    /**
     * Re-reads the entry by id, so the row must still exist. If there is an invitation id, the
     * server delete runs first and DeleteCallback removes the row only on success; otherwise the
     * row is deleted locally and success is reported right away.
     */
    final void removeFriend(final long friendId, final IUserCollectionController.OperationCallback callback) {

        final FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        String iid = entry.getInvitationId();
        if (!TextUtils.isEmpty(iid)) {
            String uid = GlobalPref.getInstance().getFindFriendDeviceId();
            IFindPeerService service = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
            try {
                service.deleteInvitation(uid, iid, new DeleteCallback(this, entry, callback));
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        } else {
            entry.delete();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * Unlike the other operations, a missing friend throws IllegalArgumentException to the caller,
     * and failures from requestLocation are rethrown instead of being sent to the callback. The
     * reply goes to LocationRequestCallback; the returned PollCancelable is keyed by the entry's
     * id.
     */
    @Override
    public IUserCollectionController.ICancelable locateUser(long friendId, IUserCollectionController.OperationCallback callback) {
        FriendEntry entry = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
        if (entry == null) {
            throw new IllegalArgumentException("Can not find friend with id:" + friendId);
        }
        String uid = GlobalPref.getInstance().getFindFriendDeviceId();
        IFindPeerService service = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
        ReportManagerFactory.create().reportItemClick(new ItemClickReport(4));
        PollCancelable cancelable = new PollCancelable(entry.getId());
        try {
            service.requestLocation(uid, entry.getInvitationId(), new LocationRequestCallback(this, entry, callback));
            return cancelable;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Refreshes only SOURCE entries that are ACCEPTED and have an invitation id, in one
     * refreshLocations call. Example: sources that are ACCEPTED with id x, PENDING with id y, and
     * ACCEPTED with no id give the list [x]. A null list is an error; an empty list, or one with
     * no qualifying id, reports success without a request.
     */
    @Override
    public void refreshAll(IUserCollectionController.OperationCallback callback) {
        try {
            IFindPeerService service = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
            String uid = GlobalPref.getInstance().getFindFriendDeviceId();

            ArrayList<FriendEntry> friends = FindMyFamilyDataHolder.getData().queryFriendByDirection(FriendDirection.SOURCE,
                    null);
            if (friends == null) {
                if (callback != null) {
                    callback.onError(new Exception("can't load Source Friend list"));
                }
            } else if (friends.size() == 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                ArrayList<String> iids = new ArrayList<String>();
                for (FriendEntry friend : friends) {
                    String invitationId = friend.getInvitationId();
                    if (!TextUtils.isEmpty(invitationId) && friend.getStatus() == FriendStatus.ACCEPTED) {
                        iids.add(invitationId);
                    }
                }
                if (iids.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    service.refreshLocations(uid, iids, new RefreshLocationsCallback(this, callback));
                }
            }
        } catch (Exception e) {
            // Any thrown error, including one from the service call, is logged and passed to the
            // callback.
            FamilyLogger.getInstance().logError("", e);
            if (callback != null) {
                callback.onError(e);
            }
        }

    }

    /**
     * Refreshes one friend by its invitation id through RefreshLocationCallback. An unknown id
     * gives IllegalStateException, and thrown errors go to the callback.
     */
    @Override
    public void refreshUser(long friendId, IUserCollectionController.OperationCallback callback) {
        try {
            FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
            if (friend == null) {
                if (callback != null) {
                    callback.onError(new IllegalStateException("no Friend was found by id " + friendId));
                }
            } else {
                IFindPeerService service = FindPeerServiceImpl.create(MobileDubaApplication.getInstance());
                String uid = GlobalPref.getInstance().getFindFriendDeviceId();
                RefreshLocationCallback _callback = new RefreshLocationCallback(this, friend, callback);
                service.refreshLocation(uid, friend.getInvitationId(), _callback);
            }
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("refreshLocation", e);
            if (callback != null) {
                callback.onError(e);
            }
        }

    }

}
