/*
 * Deletes a scanned message from the system SMS or MMS provider. The table is chosen by the
 * record's count (1 for SMS, 2 for MMS) and the row by its startTime, which ScanThread fills with
 * the row _id.
 */
package com.drarivik.duba.antiharass.sms;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.drarivik.duba.antiharass.interfaces.IMsgManager;
import com.drarivik.duba.antiharass.interfaces.MessageRecord;

public class SmsMessageManager implements IMsgManager {
	private static final String TAG = SmsMessageManager.class.getSimpleName();
	private ContentResolver contentResolver;       
	public static final String SMS_URI = "content://sms/";
	public SmsMessageManager(Context context) {
		this.contentResolver = context.getContentResolver();
	}
	@Override
	public boolean checkMessage(MessageRecord msg) {
		Uri uri = null;
		// Any other count deletes nothing and returns false.
		switch (msg.count) {
		case 1:
			uri = Telephony.Sms.CONTENT_URI;
			break;
		case 2:
			uri = Telephony.Mms.CONTENT_URI;
			break;
		default:
			uri = null;
			break;
		}
		if (uri != null) {
			int deleteResult = 0;
			// If the selection-based delete throws, the method retries by deleting the id-appended
			// URI. If both throw, deleteResult stays 0 and the method returns false.
			try{
				deleteResult = contentResolver.delete(uri, "_id=?",
						new String[] { String.valueOf(msg.startTime) });
			}catch(Exception ex){
				ex.printStackTrace();
				try{
					deleteResult = contentResolver.delete(Uri.withAppendedPath(uri, String.valueOf(msg.startTime)), null, null);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			return deleteResult > 0;
		} else {
			return false;
		}
	}
}
