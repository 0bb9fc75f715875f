/*
 * Contract for the find-family data store, built on two record types: FriendEntry for friends and
 * FriendData for rows tied to a friend id. Friend lookups take a row id, a contact id or phone
 * number, or a remote invitation id, most scoped by FriendDirection. FriendData methods add, save,
 * query and delete locations, markers, location requests, check notifications, custom names and
 * photos. List queries return ArrayLists and take an orderBy string.
 */
package ks.cm.antivirus.find.friends.db;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.cloud.task.FamilyNamePair;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithLocation;

public interface IFindMyFamilyData {
    /**
     * The authority we use to get to our data. 
     */
    public static final String AUTHORITY = "com.alterel.security_x86.findmyfamily";

    /**
     * Intent action for location change notifications.
     */
    public static final String INTENT_LOCATION_CHANGED_NOTIFICATION 
            = "ks.cm.antivirus.find.friends.db.IFindMyFamilyData.INTENT_LOCATION_CHANGED_NOTIFICATION";    
    
    public FriendEntry queryFriendById(long friendRowId);

    public FriendEntry saveFriend(FriendEntry entry);

    public void updateFriendMarkerId(long friendId, long markerId);

    public int getAcceptedFriendCount();

    public ArrayList<FriendEntry> queryAllFriends(String orderBy);

    public ArrayList<FriendEntry> queryFriendByDirection(FriendDirection direction, String orderBy);
    
    /**
     * Takes both a contact id and a phone number together with a direction, so callers pass both
     * keys in one call.
     */
    public FriendEntry queryFriendByContactIdOrPhoneNumber(long id, String phoneNumber, FriendDirection direction);
    
    public ArrayList<FriendEntry> queryPendingInvitations(String orderBy);
    
    public FriendData queryFriendDataById(long locationRowId);
    
    /**
     * addMarker and addLocation take the same location, provider and address arguments; addMarker
     * also takes whether the marker starts enabled.
     */
    public FriendData addMarker(long friendId, LocationInfo location, String provider, boolean markerEnabled, String address);
    
    public FriendData addLocation(long friendId, LocationInfo location, String provider, String address);
    
    public FriendData saveFriendData(FriendData entry);
    
    public FriendData saveCheckNotification(long friendId);

    public FriendData saveLocationRequest(long friendId);
        
    public FriendData queryLatestLocation(long friendId);

    public ArrayList<FriendData> queryLocations(long friendId, String orderBy);
    
    public ArrayList<FriendData> queryLocationRequests(long friendId, String orderBy);

    public ArrayList<FriendData> queryMarkers(long friendId, String orderBy);
    
    public FriendData queryLatestCheckNotification(long friendId);

    public void removeMarker(long friendId);

    public void enableMarker(long friendId, boolean enabled);

    /**
     * Restores friends from three separate lists: friend entries, location results and
     * display-name pairs.
     */
    public void restoreFriendList(ArrayList<FriendEntry> friendList, ArrayList<TaskResultWithLocation> locResultList,
            ArrayList<FamilyNamePair> displayNames);

    public int getFriendCount(FriendDirection direction);
    
    public FriendData queryLatestInvitationInfo(long friendId);
    
    /**
     * Selects by a day string, while queryLocationsAt takes a long time value.
     */
    public ArrayList<FriendData> queryLocationsOfDay(long friendId, String day);
    
    public ArrayList<FriendData> queryLocationsAt(long friendId, long time);

    public void updateFriendSilently(FriendEntry entry);
    
    public FriendData saveCustomPhoto(long friendId, String uri);
    
    public FriendData saveCustomDisplayName(long friendId, String displayName);
    
    public FriendData queryCustomDisplayName(long friendId);
    
    public FriendData queryCustomPhoto(long friendId);
    
    /**
     * Looks up by a remote invitation id string rather than a local row id, within one direction.
     */
    public FriendEntry queryFriendByInvitationId(String remoteInvitationId, FriendDirection direction);

    /**
     * The single-row deletes report success as a boolean, while deleteFriendDataByFriendId
     * returns an int.
     */
    public boolean deleteFriendData(long friendDataRowId);
    
    public boolean deleteFriendAndRelatedData(long rowId);
    
    public boolean deleteCustomDisplayName(long rowId);
    
    public boolean deleteCustomPhoto(long rowId);
    
    public int deleteFriendDataByFriendId(long friendId);
    
    public ArrayList<FriendData> queryAllFriendData(String orderBy);
    
    public ArrayList<FriendData> queryFriendDataByType(long friendId, FriendDataType type, String orderBy);
}
