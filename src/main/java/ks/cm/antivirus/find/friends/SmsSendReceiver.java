/*
 * Handles the result broadcast for an outgoing invitation SMS: reads the broadcast's result code,
 * takes the send id from the data URI's last segment, logs, hands the id and code to an
 * SmsResultUpdateThread, and reports the outcome as an ItemClickReport.
 */
package ks.cm.antivirus.find.friends;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;

public class SmsSendReceiver extends BroadcastReceiver {

	public SmsSendReceiver() {
	}

	public static final String ACTION_SMS_RESULT = "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_ON_SMS_RESULT";
	public static final String ACTION_SMS_SEND = "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE";
	public static final String ACTION_SMS_SEND_REINVITE = "ks.cm.antivirus.find.friends.SmsSendReceiver.ACTION_SMS_SEND_FROM_SOURCE_REINVITE";
	public static final String EXTRA_RESULT = "result";

	@Override
	public void onReceive(Context context, Intent intent) {
		final String actionString = intent.getAction();
		final int resultCode = getResultCode();
		
		int reportType = actionToType(actionString);
		int reportStatus = resultToStatus(resultCode);
		int reportErrorCode = resultToErrorCode(resultCode);
		
		final Uri dataUri = intent.getData();
		// Stays -1 when there is no URI or its last segment is not a number.
		long sendId = -1;
		if (null != dataUri) {
			try {
				sendId = Long.parseLong(dataUri.getLastPathSegment());
			} catch (NumberFormatException e) {
			}
		}
		
		// Only a successful send with a usable id goes to the SMS log; anything else is logged as
		// a message.
		if (Activity.RESULT_OK == resultCode && sendId > -1) {
			FamilyLogger.getInstance().logSms("SMS result, result code: " + resultCode + ", friendId: " + sendId + ", action: " + actionString);
		} else {
			FamilyLogger.getInstance().logMessage("SMS result, result code: " + resultCode + ", friendId: " + sendId + ", action: " + actionString);
		}

		// The update thread starts even when the id is -1, and the report is sent whatever the
		// outcome.
		sendSmsResultAsync(context, sendId, resultCode);
		ReportManagerFactory.create()
			.reportItemClick(new ItemClickReport(reportType, reportStatus, reportErrorCode));
	}
	
	private int actionToType(final String actionString) {
		// A plain send maps to 2, a reinvite to 8, and any other action to -1.
		return ACTION_SMS_SEND.equals(actionString) ? 2 :
			(ACTION_SMS_SEND_REINVITE.equals(actionString)) ? 8 :
				-1;
	}
	
	private int resultToErrorCode(final int resultCode) {
		int errorCode = 0;
		// Any code not listed, including Activity.RESULT_OK, takes the default 22000, so a success
		// report pairs status 1 with that value.
		switch (resultCode) {
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE: {
				// Generic failure
				errorCode = 22001;
				break;
			}
			case SmsManager.RESULT_ERROR_RADIO_OFF: {
				// Radio off
				errorCode = 22002;
				break;
			}
			case SmsManager.RESULT_ERROR_NULL_PDU: {
				// Null PDU
				errorCode = 22003;
				break;
			}
			case SmsManager.RESULT_ERROR_NO_SERVICE: {
				// No service
				errorCode = 22004;
				break;
			}
			default: {
				// Unknown error
				errorCode = 22000;
				break;
			}
		}
		return errorCode;
	}
	
	private int resultToStatus(final int resultCode) {
		if (Activity.RESULT_OK == resultCode) {
			return 1;
		} else {
			return 2;
		}
	}

	private void sendSmsResultAsync(Context context, long smsSendId, int resultCode) {
		(new SmsResultUpdateThread(this, smsSendId, resultCode, context)).start();
	}
	
	/**
	 * Package-private and final; sends an implicit ACTION_SMS_RESULT broadcast carrying the raw
	 * result code under EXTRA_RESULT to any receiver registered for that action.
	 */
	final void broadcastSmsResult(final Context context, final int resultCode) {
		FamilyLogger.getInstance().logInvite("broadcast SMS result intent");
		final Intent intent = new Intent(ACTION_SMS_RESULT);
		intent.putExtra(EXTRA_RESULT, resultCode);
		context.sendBroadcast(intent);
	}

}
