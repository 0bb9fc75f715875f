package ks.cm.antivirus.find.friends.db;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.cloud.task.FamilyNamePair;
import ks.cm.antivirus.find.friends.cloud.task.TaskResultWithLocation;

/**
 * Data-access contract for friends and their friendData rows. FindMyFamilyDataHolder.getData
 * returns FindMyFamilyDataImpl.getInstance() as this type.
 */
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
    
    public FriendEntry queryFriendById2(long friendRowId);

    public FriendEntry saveFriend(FriendEntry entry);

    public void updateFriendMarkerId(long friendId, long markerId);

    public int getAcceptedFriendCount();

    public ArrayList<FriendEntry> queryAllFriends(String orderBy);

    public ArrayList<FriendEntry> queryFriendByDirection2(FriendDirection direction, String orderBy);
    
    public FriendEntry queryFriendByContactIdOrPhoneNumber2(long id, String phoneNumber, FriendDirection direction);
    
    public ArrayList<FriendEntry> queryPendingInvitations(String orderBy);
    
    public FriendData queryFriendDataById(long locationRowId);
    
    public FriendData addMarker2(long friendId, LocationInfo location, String address, boolean notificationOn, String timeStamp);
    
    public FriendData addLocation2(long friendId, LocationInfo location, String address, String timeStamp);
    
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
     * The friend list, location results and display names are passed as three separate lists.
     */
    public void restoreFriendList(ArrayList<FriendEntry> friendList, ArrayList<TaskResultWithLocation> locResultList,
            ArrayList<FamilyNamePair> displayNames);

    public int getFriendCount2(FriendDirection direction);
    
    public FriendData queryLatestInvitationInfo(long friendId);
    
    public ArrayList<FriendData> queryLocationsOfDay(long friendId, String day);
    
    /**
     * Takes a long time value, whereas queryLocationsOfDay takes the day as a String.
     */
    public ArrayList<FriendData> queryLocationsAt(long friendId, long time);

    public void updateFriendSilently(FriendEntry entry);
    
    public FriendData saveCustomPhoto(long friendId, String uri);
    
    public FriendData saveCustomDisplayName(long friendId, String displayName);
    
    public FriendData queryCustomDisplayName(long friendId);
    
    public FriendData queryCustomPhoto(long friendId);
    
    public FriendEntry queryFriendByInvitationId2(String remoteInvitationId, FriendDirection direction);

    /**
     * The single-row deletes report success as a boolean, while deleteFriendDataByFriendId2
     * returns an int.
     */
    public boolean deleteFriendData2(long friendDataRowId);
    
    public boolean deleteFriendAndRelatedData(long rowId);
    
    public boolean deleteCustomDisplayName(long rowId);
    
    public boolean deleteCustomPhoto(long rowId);
    
    public int deleteFriendDataByFriendId2(long friendId);
    
    public ArrayList<FriendData> queryAllFriendData(String orderBy);
    
    public ArrayList<FriendData> queryFriendDataByType(long friendId, FriendDataType type, String orderBy);
}
