/*
 * Declares the client's calls to the family-location service: registering a device and its
 * registration id, setting a display name, sending, checking, answering and deleting invitations,
 * changing an invitation's type, and updating, reporting, requesting and refreshing locations.
 * Every method except updateRegistrationId takes a callback parameter whose type comes from a task
 * class or from IFindFamilyTask. All methods except refreshUserConnectionInfo and requestLocation
 * declare JSONException.
 */
package ks.cm.antivirus.find.friends.cloud;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyInviteTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyListTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyLocationTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshLocationsTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyResponseTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyUpdateLocationTask;

import org.json.JSONException;

public interface IFindPeerService {
    /**
     * The only call here without a callback parameter.
     */
    void updateRegistrationId(String deviceId, String regId) throws JSONException;
    void updateDisplayName(String regId, String displayName, IFindFamilyTask.IStatusCallback cb) throws JSONException;
    void refreshUserConnectionInfo(String lastSeenRegId, long timestamp, FindFamilyListTask.IRequestListCallback cb);
    void requestLocation(String regId, String invitationId, FindFamilyLocationTask.IRequestLocationCallback cb);
    /**
     * Combines device registration with an invitation request; requestInvitation instead takes a
     * known regId and no invitationId or type description.
     */
    void registerDeviceAndRequestInvitation(String deviceId, String invitationId, String contact, String typeDesc, FindFamilyInviteTask.IInviteTaskCallback cb) throws JSONException;
    /**
     * Registration form of responseInvitation, where a reject flag and a responseCode take the
     * place of the accept flag.
     */
    void registerDeviceAndResponseInvitation(String deviceId, String invitationId, String responseCode, String displayName, String contact, boolean reject, boolean updateToken, FindFamilyResponseTask.IResponseTaskCallback cb) throws JSONException;
    void checkInvitationCode(String regId, String invitationCode, FindFamilyCheckInvitationCodeTask.ICheckInvitationCodeCallback cb) throws JSONException;
    void requestInvitation(String regId, String contact, FindFamilyInviteTask.IInviteTaskCallback cb) throws JSONException;
    void responseInvitation(String invitationId, String regId, String displayName, boolean accept, boolean updateToken, FindFamilyResponseTask.IResponseTaskCallback cb) throws JSONException;
    void confirmNotification(String regId, String notificationId, IFindFamilyTask.IStatusCallback cb) throws JSONException;
    void updateLocation(String regId, LocationInfo location, FindFamilyUpdateLocationTask.IUpdateLocationCallback cb) throws JSONException;
    /**
     * Unlike updateLocation, this takes the invitation id and a display name along with the
     * location, and its callback reports only success or failure.
     */
    void reportLocation(String invitationId, String regId, LocationInfo loc, String displayName, IFindFamilyTask.IStatusCallback cb) throws JSONException;
    void refreshLocation(String regId, String invitationId, FindFamilyRefreshTask.IRequestLocationCallback cb) throws JSONException;
    /**
     * Batch form of refreshLocation: it takes a list of invitation ids and a callback typed for
     * several locations.
     */
    void refreshLocations(String regId, ArrayList<String> invitationIds, FindFamilyRefreshLocationsTask.IRequestLocationsCallback cb) throws JSONException;
    void deleteInvitation(String regId, String invitationId, IFindFamilyTask.IStatusCallback cb) throws JSONException;
    void updateInvitationIdType(String regId, String invitationId, String testTypeStr, IFindFamilyTask.IStatusCallback cb) throws JSONException;
}
