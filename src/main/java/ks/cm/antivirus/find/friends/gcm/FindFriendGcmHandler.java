package ks.cm.antivirus.find.friends.gcm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.cloud.FindPeerServiceImpl;
import ks.cm.antivirus.find.friends.cloud.IFindFamilyTask;
import ks.cm.antivirus.find.friends.cloud.IFindPeerService;
import ks.cm.antivirus.find.friends.cloud.LocationInfo;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.gcm.interfaces.IGCMHandler;
import ks.cm.antivirus.main.GlobalPref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles GCM messages whose catalog is "find_friend". Each action first confirms the notification
 * with the server, then hands the local database work to a new thread.
 */
public class FindFriendGcmHandler implements IGCMHandler {
	private static final String LOG_TAG = FindFriendGcmHandler.class
			.getSimpleName();

	/**
	 * The server gets the new regid only when this device already has a find-friend id. The regid
	 * is stored locally either way, even if the server call failed.
	 */
	@Override
	public void onRegistered(Context context, String regid) {
		IFindPeerService service = null;
		service = FindPeerServiceImpl.create(context);
		String id = GlobalPref.getInstance().getFindFriendDeviceId();
		if (!TextUtils.isEmpty(id)) {
			try {
				DebugLog.log(LOG_TAG,
                        "[GCMHandler.onRegistered] register regId to find friend server");
				service.updateRegistrationId(id, regid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		GlobalPref.getInstance().setFindFriendGcmRegId(regid);
	}

	@Override
	public void onUnregistered(Context context, String regid) {

	}

	@Override
	public void onMessage(Context context, Intent gcmIntent) {
		// Messages of any other catalog are ignored.
		boolean isFindFriendMsg = "find_friend".equals(gcmIntent
				.getStringExtra("catalog"));

		DebugLog.log(LOG_TAG, "isFindFriendMsg: " + isFindFriendMsg);
		if (isFindFriendMsg) {
			// A missing action, a missing or malformed "data" payload, or a missing key throws
			// here and is only logged. The message is then dropped without any confirmation.
			try {
				String action = gcmIntent
						.getStringExtra("action");
				String notification_id = gcmIntent.getStringExtra("notification_id");
				DebugLog.log(LOG_TAG,
						"[GCMHandler.onMessage] handle find friend, action: "
								+ action + ", notification_id: " + notification_id);
				
				if (action.equals("notify_invitation_created")) {
					JSONObject data = new JSONObject(
							gcmIntent
							.getStringExtra("data"));
					String targetIid = data
							.getString("invitation_id");
					String sourceIid = data
							.getString("invitation_id2");
					this.onInvitationCreated(context, targetIid, sourceIid,
							notification_id);
				} else if (action
						.equals("notify_invitation_rejected")) {
					JSONObject data = new JSONObject(
							gcmIntent
							.getStringExtra("data"));
					String iid = data
							.getString("invitation_id");
					this.onInvitationRejected(context, iid, notification_id);
				} else if (action
						.equals("notify_invitation_auto_granted")) {
					JSONObject data = new JSONObject(
							gcmIntent
							.getStringExtra("data"));
					String iid = data
							.getString("invitation_id");
					String sourceContactInfo = data
							.getString("source_contact_info");
					this.onInvitationAutoGranted(context, iid, sourceContactInfo, notification_id);
				} else if (action.equals("notify_invitation_deleted")) {
					JSONObject data = new JSONObject(
							gcmIntent
							.getStringExtra("data"));
					String iid = data
							.getString("invitation_id");
					this.onInvitationDeleted(context, iid, notification_id);
				} else if (action.equals("notify_location_requested")) {
					JSONObject data = new JSONObject(
							gcmIntent
							.getStringExtra("data"));
					String iid = data
							.getString("invitation_id");					
					this.onLocationRequested2(context, iid, notification_id);
				} else if (action.equals("notify_location_responsed")) {
					JSONObject data = new JSONObject(
							gcmIntent
							.getStringExtra("data"));
					LocationInfo location = new LocationInfo();
					// A response with no "location" key passes null, which LocationResponseThread
					// ignores.
					if (data.has("location")) {
						JSONObject json = data.getJSONObject("location");
						location.populateFromJson(json);
					} else {
						location = null;
					}
					String iid = data.getString("invitation_id");
					this.onLocationResponsed2(context, iid, location, notification_id);
				}else {
					DebugLog.log(LOG_TAG,
							"[GCMHandler.onMessage] unhandled action: "
									+ action);
				}
			} catch (Exception e) {
				DebugLog.d(LOG_TAG, e.getMessage());
			}
		}
	}

	/**
	 * A failed confirmation propagates to the catch in onMessage, so the thread never starts. The
	 * same holds for the rejected, auto-granted and deleted handlers.
	 */
	private void onInvitationCreated(Context context, String targetIid,
			String sourceIid, String notificationId) throws JSONException {
		FamilyLogger.getInstance().logGcm(
				"onInvitationCreated, iid: " + targetIid + ",iid2: " + sourceIid
						+ ", nid: " + notificationId);
		IFindPeerService service = FindPeerServiceImpl.create(context);
		String id = GlobalPref.getInstance().getFindFriendDeviceId();
		service.confirmNotification(id, notificationId, (IFindFamilyTask.IStatusCallback) null);
		InvitationAcceptedThread thread = new InvitationAcceptedThread(this,
				targetIid, sourceIid, context);
		thread.start();
	}

	private void onInvitationRejected(Context context, String iid,
			String notificationId) throws JSONException {
		FamilyLogger.getInstance().logGcm(
				"onInvitationRejected, iid: " + iid + ", nid: "
						+ notificationId);
		IFindPeerService service = FindPeerServiceImpl.create(context);
		String id = GlobalPref.getInstance().getFindFriendDeviceId();
		service.confirmNotification(id, notificationId, (IFindFamilyTask.IStatusCallback) null);
		InvitationRejectedThread thread = new InvitationRejectedThread(this,
				iid);
		thread.start();
	}

	/**
	 * Only confirms and logs; no friend entry is changed.
	 */
	private void onInvitationAutoGranted(Context context, String iid,
			String sourceContactInfo, String notificationId)
			throws JSONException {
		FamilyLogger.getInstance().logGcm(
				"onInvitationAutoGranted, iid: " + iid + ", nid: "
						+ notificationId + ", sourceContactInfo: "
						+ sourceContactInfo);
		IFindPeerService service = FindPeerServiceImpl.create(context);
		String id = GlobalPref.getInstance().getFindFriendDeviceId();
		service.confirmNotification(id, notificationId, (IFindFamilyTask.IStatusCallback) null);

		FamilyLogger.getInstance().logMessage(
				"Auto granted is not supported in this version");
	}

	private void onInvitationDeleted(Context context, String iid,
			String notificationId) throws JSONException {
		FamilyLogger.getInstance().logGcm(
				"onInvitationDeleted, iid: " + iid + ", nid: " + notificationId);
		IFindPeerService service = FindPeerServiceImpl.create(context);
		String id = GlobalPref.getInstance().getFindFriendDeviceId();
		service.confirmNotification(id, notificationId, (IFindFamilyTask.IStatusCallback) null);
		InvitationDeletedThread thread = new InvitationDeletedThread(this, iid);
		thread.start();
	}

	/**
	 * Unlike the invitation handlers, a failed confirmation is logged and the location request is
	 * still processed.
	 */
	private void onLocationRequested2(final Context context,
			final String iid, final String notificationId) {
		FamilyLogger.getInstance().logGcm(
				"onLocationRequested, iid: " + iid + ", nid: "
						+ notificationId);
		try {
			IFindPeerService service = FindPeerServiceImpl.create(context);
			String id = GlobalPref.getInstance().getFindFriendDeviceId();
			service.confirmNotification(id, notificationId, (IFindFamilyTask.IStatusCallback) null);
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("onLocationRequested()", e);
		}
		LocationRequestThread thread = new LocationRequestThread(this,
				iid, notificationId, context);
		thread.start();
	}

	/**
	 * Returns false when the friend's last notification is at most one hour old (0x36ee80 =
	 * 3600000 ms), for example 40 minutes ago. Returns true when there is none, its timestamp is
	 * negative, or it is older. A timestamp in the future also gives false.
	 */
	boolean shouldShowLocationRequest(FriendEntry friend) {
		FriendData locationRequestNotification = FindMyFamilyDataHolder
				.getData().queryLatestCheckNotification(friend.getId());
		boolean showLocationRequest = true;
		if (locationRequestNotification != null) {
			long timestamp = locationRequestNotification.getTimestamp();
			FamilyLogger.getInstance().logInfo(
					"last checked notification timestamp: " + timestamp);
			if (timestamp >= 0) {
				long timestampPassed = System.currentTimeMillis() - timestamp;
				FamilyLogger.getInstance().logInfo(
						"last checked notification time passed: "
								+ timestampPassed);
				if (timestampPassed <= 0x36ee80) {
					showLocationRequest = false;
				}
			}
		}
		return showLocationRequest;
	}

	/**
	 * As with location requests, a failed confirmation does not stop the response from being
	 * stored.
	 */
	private void onLocationResponsed2(Context context, String iid,
			LocationInfo location, String notificationId) {
		FamilyLogger.getInstance().logGcm(
				"onLocationResponsed, iid: " + iid + ", nid: "
						+ notificationId + ", location: "
						+ (location != null ? location.toString() : ""));
		try {
			IFindPeerService service = FindPeerServiceImpl.create(context);
			String id = GlobalPref.getInstance().getFindFriendDeviceId();
			service.confirmNotification(id, notificationId, (IFindFamilyTask.IStatusCallback) null);
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("onLocationResponsed()", e);
		}
		LocationResponseThread thread = new LocationResponseThread(this,
				location, iid);
		thread.start();
	}
}
