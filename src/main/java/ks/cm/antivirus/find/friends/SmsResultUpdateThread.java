package ks.cm.antivirus.find.friends;

import android.app.Activity;
import android.content.Context;
import android.telephony.SmsManager;

import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendData;

/**
 * Stores the outcome of an invitation SMS in the friend's invitation info (data1: "IDidIt" when
 * sent, else an "sms..." error code) and then broadcasts the result. An id below 0 stores nothing
 * but still broadcasts.
 */
class SmsResultUpdateThread extends Thread {
    final SmsSendReceiver receiver;
    final long friendId;
    final int resultCode;
    final Context context;

    SmsResultUpdateThread(SmsSendReceiver receiver, long friendId, int resultCode, Context context) {
        super("SmsResultUpdateThread");
        this.receiver = receiver;
        this.friendId = friendId;
        this.resultCode = resultCode;
        this.context = context;
    }

    @Override
    public void run() {
        if (friendId > -1) {
            try {
                FriendData invitation = FindMyFamilyDataHolder.getData().queryLatestInvitationInfo(friendId);
                if (invitation != null) {
                    invitation.setData1(resultToStatus(resultCode));
                    invitation.refresh();
                } else {
                    FamilyLogger.getInstance().logMessage("can't get Invitation Info by Friend Id: " + friendId);
                }
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("SmsResultUpdateThread", e);
            }
        }
        receiver.broadcastSmsResult(context, resultCode);
    }

    static String resultToStatus(int resultCode) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                return "IDidIt";
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                return "smsGenericFailure";
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                return "smsRadioOff";
            case SmsManager.RESULT_ERROR_NULL_PDU:
                return "smsNullPdu";
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                return "smsNoService";
            default:
                return "smsOthers";
        }
    }
}
