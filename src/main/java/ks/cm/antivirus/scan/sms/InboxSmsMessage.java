/*
 * Holds one inbox SMS (id, sender address and body) with blocked and selected flags, and offers
 * two static helpers that delete messages through the SMS content provider. deleteMatchingSms
 * queries the inbox for messages whose body equals the given text, newest id first. It stores the
 * newest matching id as the global last SMS id, then passes the first row whose formatted sender
 * equals the given number to deleteSms for removal.
 */
package ks.cm.antivirus.scan.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.drarivik.duba.antiharass.firewall.db.SystemRuleManager;
import com.drarivik.duba.antiharass.utils.NumberFormatter;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

public class InboxSmsMessage {
    
    private static final String TAG = InboxSmsMessage.class.getSimpleName();
    private String body;
    private String address;
    private int id;
    private boolean blocked;
    private boolean selected;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    
    /**
     * Builds the row URI by appending the id to the SMS content URI. It reports success when the
     * resolver deleted at least one row. The context comes from the application singleton, so
     * callers pass none.
     */
    public static boolean deleteSms( String smsId ) {
        Context context = MobileDubaApplication.getInstance().getApplicationContext();
        String url = "content://sms/" + smsId;
        return context.getContentResolver().delete( Uri.parse(url), 
                null, null ) > 0;
    }

    /**
     * Deletes at most one message per call, even when several share the body and sender. Returns
     * true as soon as the first match is handed to deleteSms, whatever deleteSms reports.
     */
    public static boolean deleteMatchingSms( Context context, 
            String smsBody, String fromNumber ) {
        
        try {
            String condition = " body == ?";
            String [] parameters = new String [] { smsBody };
            String[] projection = {"_id", "body", "address"};
            Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), 
                    projection, condition, parameters, " _id DESC ");
            final int count = cursor.getCount();
            if (null != cursor && count > 0) {
                cursor.moveToFirst();
                int firstId = cursor.getInt( cursor.getColumnIndex("_id") );
                // The stored id is the lower bound SmsScanAsyncTask uses for its query, so later
                // scans skip rows at or below this id.
                GlobalPref.getInstance().setLastSmsId(firstId);
                do {
                    final String smsId = cursor.getString( cursor.getColumnIndex("_id") );
                    final String addr = cursor.getString( cursor.getColumnIndex("address") );
                    
                    // The stored address is normalised with NumberFormatter before an exact
                    // equals, so fromNumber must already be in that formatted form to match.
                    if ( NumberFormatter.formatNumber(addr).equals( fromNumber ) ) {
                        deleteSms( smsId );
                        // The cursor is closed here because this return skips the close further
                        // down.
                        cursor.close();
                        return true;
                    }
                     
                } while (cursor.moveToNext());
            }

            cursor.close();
            SystemRuleManager.closeDatabase();
            
        } catch (Exception e) {
            ;
        }
        
        // Reached when no row matched or when any exception from the query or cursor was caught
        // above.
        return false;
    }

}
