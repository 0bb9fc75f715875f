/*
 * Implements the peer-finding service as a thin dispatcher: each public method logs its call,
 * builds one task object through a static factory from the task package, and calls execute on it
 * right away. The class holds no state, so instances are interchangeable and create hands out a
 * fresh one each time. Results reach callers only through the callback they pass in, never through
 * return values. Arguments go to the factories as given, apart from the signature guard in
 * updateLocation.
 */
package ks.cm.antivirus.find.friends.cloud;

import android.content.Context;

import java.util.ArrayList;

import ks.cm.antivirus.find.friends.cloud.task.ClassABTestTask;
import ks.cm.antivirus.find.friends.cloud.task.ConfirmNotificationTask;
import ks.cm.antivirus.find.friends.cloud.task.DeleteInvitationTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyCheckInvitationCodeTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyInviteTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyListTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyLocationTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshLocationsTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRefreshTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyResponseTask;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyUpdateLocationTask;
import ks.cm.antivirus.find.friends.cloud.task.UpdateDisplayNameTask;

import com.alterel.util.DebugLog;

import org.json.JSONException;

public class FindPeerServiceImpl implements IFindPeerService {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = FindPeerServiceImpl.class.getSimpleName();

    /**
     * Private, so create is the only way to obtain an instance.
     */
    private FindPeerServiceImpl() {
    }

    /**
     * The context argument is not used; each call returns a new, stateless instance that callers
     * may cache or discard freely.
     */
    public static IFindPeerService create(final Context context) {
        return new FindPeerServiceImpl();
    }

    @Override
    public void updateRegistrationId(final String signature, final String googleRegId) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.updateRegistrationId] invoked");

        // Passes a null callback, so this call reports no outcome to its caller.
        final IFindFamilyTask task = FindFamilyRegisterTask.createRegisterTask(signature, googleRegId, null);
        task.execute();
    }

    @Override
    public void requestInvitation(final String signature, final String code, final FindFamilyInviteTask.IInviteTaskCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.requestInvitation] invoked");

        IFindFamilyTask task = FindFamilyInviteTask.createInviteTask(signature, code, callback);

        task.execute();
    }

    @Override
    public void responseInvitation(final String signature, final String invitationId, final String code, final boolean approval, final boolean hasViewPrivilege, final FindFamilyResponseTask.IResponseTaskCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.responseInvitation] invoked");

        // The factory takes both booleans before the code, an order that differs from this
        // method's parameters; approval and hasViewPrivilege share a type, so swapping those two
        // would still compile but invert their meaning.
        IFindFamilyTask task = FindFamilyResponseTask.createResponseTask(signature, invitationId, approval, hasViewPrivilege, code, callback);

        task.execute();
    }

    @Override
    public void confirmNotification(final String signature, final String notificationId, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.confirmNotification] invoked");

        // Only the notification id and callback reach the task; the signature parameter is fixed
        // by the interface but not forwarded here.
        ConfirmNotificationTask task = ConfirmNotificationTask.createConfirmNotificationTask(notificationId, callback);

        task.execute();
    }

    @Override
    public void deleteInvitation(final String signature, final String invitationId, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.deleteInvitation] invoked");

        DeleteInvitationTask task = DeleteInvitationTask.createDeleteInvitationTask(signature, invitationId, callback);

        task.execute();
    }

    @Override
    public void requestLocation(final String signature, final String invitationId, final FindFamilyLocationTask.IRequestLocationCallback callback) {
        DebugLog.debug(LOG_TAG, "[FindPeerService.requestLocation] invoked");

        // This method declares no JSONException, so neither this factory nor execute on
        // IFindFamilyTask can throw it; in the other methods that declare it, it can only come
        // from their factories or task-specific execute methods.
        IFindFamilyTask task = FindFamilyLocationTask.createLocationTask(signature, invitationId, callback);

        task.execute();

    }

    @Override
    public void reportLocation(final String signature, final String invitationId, final LocationInfo location, final String registrationId, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.reportLocation] invoked");

        // Same task class as requestLocation, built with the report factory, which also takes the
        // registration id and the location to send.
        IFindFamilyTask task = FindFamilyLocationTask.createReportTask(signature, invitationId, registrationId, location, callback);

        task.execute();
    }

    @Override
    public void registerDeviceAndRequestInvitation(final String signature, final String code, final String userSignature, final String userName, final FindFamilyInviteTask.IInviteTaskCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.registerDeviceAndRequestInvitation] invoked");

        // Combines device registration with the invite request in one task, carrying the user
        // signature and user name alongside the code.
        IFindFamilyTask task = FindFamilyInviteTask.createRegisterInviteTask(signature, code, userSignature, userName, callback);

        task.execute();
    }

    @Override
    public void registerDeviceAndResponseInvitation(final String signature, final String invitationId, final String userSignature, final String userName, final String code, final boolean approval,
            final boolean hasViewPrivilege, final FindFamilyResponseTask.IResponseTaskCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.registerDeviceAndResponseInvitation] invoked");

        // Register-and-respond variant; as in responseInvitation, the two booleans come before the
        // code in the factory call.
        IFindFamilyTask task = FindFamilyResponseTask.createResponseWithRegisterTask(signature, invitationId, userSignature, userName, approval, hasViewPrivilege, code, callback);

        task.execute();
    }

    @Override
    public void refreshLocation(final String signature, final String invitationId, final FindFamilyRefreshTask.IRequestLocationCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.refreshLocation] invoked");

        FindFamilyRefreshTask.createTask(signature, invitationId, callback)
                             .execute();
    }
    @Override
    public void refreshLocations(final String signature, final ArrayList<String> invitationIds, final FindFamilyRefreshLocationsTask.IRequestLocationsCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.refreshLocations] invoked");

        // Batch form of refreshLocation: a single task receives the whole list of invitation ids.
        FindFamilyRefreshLocationsTask.createTask(signature, invitationIds, callback)
                .execute();
    }

    @Override
    public void updateLocation(final String signature, final LocationInfo location, final FindFamilyUpdateLocationTask.IUpdateLocationCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.refreshLocation] invoked");

        // Rejects a null, empty or whitespace-only signature (for example "  " trims to length 0);
        // then no task is built and the callback is never called, so callers must not wait on it.
        if ((signature != null) && (signature.trim().length() > 0)) {
            FindFamilyUpdateLocationTask.createUpdateLocationTask(signature, location, callback)
                                        .execute();
        } else {
            DebugLog.debug(LOG_TAG, "[FindPeerService.refreshLocation] ignored, invalid deviceId");
        }
    }

    @Override
    public void updateInvitationIdType(final String signature, final String invitationId, final String idType, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.updateInvitationIdType] invoked");

        ClassABTestTask.createClassABTestTask(signature, invitationId, idType, callback).execute();
    }

    @Override
    public void refreshUserConnectionInfo(final String signature, final long version, final FindFamilyListTask.IRequestListCallback callback) {
        DebugLog.debug(LOG_TAG, "[FindPeerService.refreshUserConnectionInfo] invoked");

        // Passes the caller's version number unchanged to the list task; the result comes back
        // through the list callback.
        IFindFamilyTask task = FindFamilyListTask.createTask(signature, version, callback);

        task.execute();

    }

    @Override
    public void checkInvitationCode(final String signature, final String code, final FindFamilyCheckInvitationCodeTask.ICheckInvitationCodeCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.checkInvitationCode] invoked");

        IFindFamilyTask task = FindFamilyCheckInvitationCodeTask.createTask(signature, code, callback);

        task.execute();
    }

    @Override
    public void updateDisplayName(final String signature, final String displayName, final IFindFamilyTask.IStatusCallback callback) throws JSONException {
        DebugLog.debug(LOG_TAG, "[FindPeerService.updateDisplayName] invoked");

        // The display name is forwarded as given, with no trimming or empty check, unlike the
        // signature guard in updateLocation.
        UpdateDisplayNameTask task = UpdateDisplayNameTask.createUpdateDisplayNameTask(signature, displayName, callback);

        task.execute();
    }
}
