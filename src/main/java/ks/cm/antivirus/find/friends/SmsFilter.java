/*
 * Recognises invitation messages in incoming SMS broadcasts. It assembles a possibly multipart
 * body and extracts the invitation id from a link in the text. A message that yields an id is
 * handed to InvitationProcessor. parseInvitationId2 is shared with the inbox scan in
 * InvitationSmsScanner.
 */
package ks.cm.antivirus.find.friends;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.Date;

public class SmsFilter {

	private static SmsFilter INSTANCE = null;
	public static final String ACTION_NEW_INVITATION = "ks.cm.antivirus.find.friends.SmsFilter.ACTION_NEW_INVITATION";

	public SmsFilter() {

	}

	public synchronized static SmsFilter getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SmsFilter();
		}
		return INSTANCE;
	}

    public void processSms2(Intent intent, BroadcastReceiver receiver) {
        try {
            FriendProfile invitation = parseSmsMessage(intent);
            if (invitation != null && invitation.hasName()) {
                try {
                    // abortBroadcast stops an ordered SMS broadcast from reaching lower-priority
                    // receivers. If it throws, the error is logged and the invitation is still
                    // processed.
                    receiver.abortBroadcast();
                } catch (Exception e) {
                    FamilyLogger.getInstance().logError("processSms.abortBroadcast()", e);
                }
                // process the invitation
                new InvitationProcessor(invitation).start();
            }
        } catch (Exception e) {
            FamilyLogger.getInstance().logError("processSms()", e);
        }
    }

	private FriendProfile parseSmsMessage(Intent intent) {
		if (intent == null) {
			return null;
		}

		Bundle extras = intent.getExtras();
		if (extras == null) {
			return null;
		}

		Object[] pdus = (Object[]) extras.get("pdus");

		if (pdus == null || pdus.length < 1) {
			return null;
		}

		FamilyLogger.getInstance().logSms("message part: " + pdus.length);

        FriendProfile invitation = new FriendProfile();
		StringBuffer smsBody = new StringBuffer("");
		// Each PDU is one part of the message. Bodies are appended in order, and the sender and
		// timestamp end up as those of the last part.
		for (int i = 0; i < pdus.length; i++) {
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdus[i]);
			smsBody.append(message.getMessageBody());
            invitation.phone = message.getOriginatingAddress(); // always same?
            invitation.createdTime = message.getTimestampMillis();
		}

	    // token keeps the whole assembled body, which InvitationProcessor later matches exactly
	    // when deleting the inbox copy. updatedTime is the time of this processing.
	    invitation.token = smsBody.toString();
        invitation.updatedTime = System.currentTimeMillis();
		FamilyLogger.getInstance().logSms(
		        "filter SMS, sender: " + invitation.phone + ", msg: "
		                + invitation.token + "send time: "+ new Date(invitation.createdTime));
		if (!TextUtils.isEmpty(invitation.token)) {
            invitation.name = parseInvitationId2(invitation.token);
		}
        return invitation;
	}

	/**
	 * Returns an empty string for empty text or text without the expected link prefix. Otherwise
	 * it parses everything from the link onward as a URI and returns its p query parameter, which
	 * is null when absent. For example, text ending with the prefix followed by ?p=abc yields abc.
	 * Words after the link stay in the query, so they become part of the last parameter's value.
	 */
	public static String parseInvitationId2(String msg) {
		String id = "";
		if (TextUtils.isEmpty(msg)) {
		    return id;
		}
		int n = msg.indexOf("http://www.family-finder.example/fmf");
		if (n < 0) {
			return id;
		}
		String invitationUrl = msg.substring(n);

		try {
			Uri uri = Uri.parse(invitationUrl);
			id = uri.getQueryParameter("p");
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("parseInvitationId()", e);
		}

		return id;
	}
}
