/*
 * Shows a one-day reminder for invitations still pending. scheduleReminder sets an alarm for the
 * invitation time plus a day that sends ACTION_REMIND here with the friend id in a locatefamily
 * URI; onReceive parses the id and, if the friend is still pending, posts a notification that
 * opens FindFriendsActivity2. ACTION_RESET_ALARM re-arms alarms for outgoing pending invitations
 * younger than a day.
 */
package ks.cm.antivirus.find.friends;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.db.FriendDirection;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.db.FriendStatus;
import ks.cm.antivirus.find.friends.ui.FindFriendsActivity2;

public class RemindingReceiver extends BroadcastReceiver {

	public static final String ACTION_REMIND = "ks.cm.antivirus.find.friends.ACTION_REMIND";
	public static final String ACTION_RESET_ALARM = "ks.cm.antivirus.find.friends.ACTION_RESET_ALARM";
	/**
	 * Equals 86,400,000 ms; used both as the reminder delay and as the cutoff for re-arming.
	 */
	public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

	public RemindingReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		
		final String action = intent.getAction();
		if (ACTION_REMIND.equals(action)) {
			final long friendId = parseReminderId(intent.getData());
			showReminder(friendId, context);
		} else if (ACTION_RESET_ALARM.equals(action)) {
			rescheduleReminders(context);
		}
	}

	private void showReminder(long friendId, Context context) {
		final FriendEntry friend = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
		
		// An alarm that fires after the friend has left PENDING, or for an id with no friend,
		// shows nothing.
		if (friend != null && friend.getStatus() == FriendStatus.PENDING) {
			final Intent intent = new Intent(context, FindFriendsActivity2.class);
			intent.setAction(ACTION_REMIND);
			intent.setData(buildReminderUri(friendId));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			// The activity intent carries the same action and reminder URI, so the opened activity
			// receives the friend id; FLAG_CANCEL_CURRENT replaces any earlier matching
			// PendingIntent.
			final PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			final String title = context.getString(R.string.intl_findmyfamily_notification_title);
			final String msg = Html.fromHtml(context.getString(R.string.intl_findmyfamily_remind_your_family, friend.getName())).toString();
			FindFriendsUtils.showNotification((int) friend.getId(), title, msg, contentPendingIntent, false, false);
		}
	}

	/**
	 * Example: an invitation sent 20 hours ago has a delta under a day, so its alarm is set 4
	 * hours from now; one sent 30 hours ago is skipped because its reminder time has passed.
	 */
	private void rescheduleReminders(Context context) {
		List<FriendEntry> sentFriends = FindMyFamilyDataHolder.getData().queryFriendByDirection(FriendDirection.SOURCE, null);
		FriendData friendData;
		long delta;
		for (FriendEntry friend : sentFriends) {
			if (friend.getStatus() == FriendStatus.PENDING) {
				friendData = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friend.getId());
				if (friendData != null) {
					delta = System.currentTimeMillis() - friendData.getTimestamp();
					if (delta < ONE_DAY_MILLIS) {
						scheduleReminder(friend, context, friendData.getTimestamp());
					}
				}
			}
		}
	}
	
	/**
	 * Request code is 0 for every friend, but the data URI differs, so each friend gets a distinct
	 * PendingIntent, and cancel then set replaces any earlier alarm for the same friend. RTC does
	 * not wake the device, so delivery can wait until it is next awake.
	 */
	public static void scheduleReminder(FriendEntry friend, Context context, long friendCreatedTime) {
		final Intent intent = new Intent(context, RemindingReceiver.class);
		intent.setAction(ACTION_REMIND);
		intent.setData(buildReminderUri(friend.getId()));
		
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC, friendCreatedTime + ONE_DAY_MILLIS, pendingIntent);
	}
	
	public static Uri buildReminderUri(long friendId) {
		return Uri.parse("locatefamily://remind/" + friendId);
	}
	
	/**
	 * Returns -1 when the last path segment is missing or not a number.
	 */
	public static long parseReminderId(Uri data) {
		try {
			return Long.parseLong(data.getLastPathSegment());
		} catch (NumberFormatException e) {
		}

		return -1;
	}

}
