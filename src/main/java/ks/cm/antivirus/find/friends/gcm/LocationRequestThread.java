package ks.cm.antivirus.find.friends.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alterel.security_x86.R;

import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.location.LocationObserverUtils;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.find.friends.ui.AllLocationHistoryActivity;

/**
 * Answers a location request from a TARGET friend. It always starts an upload, and shows a
 * notification at most once an hour per friend.
 */
class LocationRequestThread extends Thread {
	final String iid;
	final String notificationId;
	final FindFriendGcmHandler handler;
	final Context context;

	LocationRequestThread(FindFriendGcmHandler gcmHandler, String iid,
			String notificationId, Context context) {
		super();
		this.handler = gcmHandler;
		this.iid = iid;
		this.notificationId = notificationId;
		this.context = context;
	}

	@Override
	public void run() {
		FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendByInvitationId(iid,
				FriendDirection.TARGET);
		if (null == friend) {
			FamilyLogger.getInstance().logMessage(
					"can't find Friend by iid: " + iid
							+ " to process Location Request.");
			return;
		}

		// Started before the throttle check, so the requester gets a location even when no
		// notification is shown.
		ReportLocationToMyWife reporter = new ReportLocationToMyWife(iid,
				notificationId);
		reporter.start();

		boolean showLocationRequest = this.handler
				.shouldShowLocationRequest(friend);
		FamilyLogger.getInstance().logLocation(
				"show Location Request notification: " + showLocationRequest);
		if (showLocationRequest) {
			FindMyFamilyDataHolder.getData().saveCheckNotification(friend.getId());
			Intent notificationIntent = new Intent(context,
					AllLocationHistoryActivity.class);
			notificationIntent
					.setAction("ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_HISTORY_PAGE");
			// The friend id in the data URI makes each friend's PendingIntent distinct. Extras are
			// not part of PendingIntent matching, so with request code 0 and FLAG_UPDATE_CURRENT,
			// friends would otherwise share one and overwrite each other's friendId extra.
			notificationIntent.setData(Uri
					.parse("findFriend://locationRequest/" + friend.getId()));
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notificationIntent.putExtra("friendId", friend.getId());
			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// show notification
			String title = context.getResources().getString(
					R.string.intl_findmyfamily_notification_title);
			String message = context
					.getResources()
					.getString(
							R.string.intl_findmyfamily_notification_on_location_request,
							friend.getName(true));
			FindFriendsUtils.showNotification((int) friend.getId(), title,
					message, intent, false, false);

		}
		// Runs whether or not the notification was shown.
		LocationObserverUtils.markLocationDemanded();
		ReportManagerFactory.create().reportItemClick(
				new ItemClickReport(10, 6));
	}
}
