/*
 * Scans inbox SMS messages newer than the stored last SMS id on a background thread and collects
 * the ones the block policy accepts, reporting each hit as it is found. onPreExecute runs first:
 * it fetches the context, clears earlier hits from PageShareData and opens the rule database.
 * scanInbox then walks rows newest first and records the newest id so the next run starts after
 * it. It runs the policy only on messages with a formatted sender and a URL in the body. Hits go
 * into the returned list and into PageShareData, and the observer is told after each one.
 */
package ks.cm.antivirus.scan.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.drarivik.duba.antiharass.firewall.core.BlockPolicy;
import com.drarivik.duba.antiharass.firewall.core.BlockResult;
import com.drarivik.duba.antiharass.firewall.core.PolicyLoader;
import com.drarivik.duba.antiharass.firewall.db.SystemRuleManager;
import com.drarivik.duba.antiharass.utils.NumberFormatter;

import java.util.ArrayList;

import ks.cm.antivirus.antiharass.phone.PhoneUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.scan.PageShareData;

public class SmsScanAsyncTask extends AsyncTask<Void, Void, ArrayList<InboxSmsMessage>> {
    
    private static final String TAG = SmsScanAsyncTask.class.getSimpleName();
    
    /**
     * Called once per flagged message from inside scanInbox, so it runs on the background thread,
     * not the UI thread.
     */
    private IUpdateObserver updateObserver;
    
    private Context context;
    
    private PageShareData pageShareData;

    /**
     * onUpdate carries no data; the new hit is the last one added to PageShareData just before the
     * call.
     */
    public interface IUpdateObserver {
        void onUpdate();
    }

    public SmsScanAsyncTask(IUpdateObserver updateObserver) {
        this.updateObserver = updateObserver;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        context = MobileDubaApplication.getInstance().getApplicationContext();
        pageShareData = PageShareData.getInstance();
        // Clearing here means the shared list holds only this run's hits, which addCheatSms fills
        // during the scan.
        pageShareData.clearCheatSms();
        // Opened before the scan starts and closed again at the end of scanInbox or in
        // onCancelled.
        SystemRuleManager.openDatabase();
    }

    @Override
    protected ArrayList<InboxSmsMessage> doInBackground(Void... params) {
        return scanInbox(params);
    }
    
    /**
     * Releases the rule database and runs the finish step when the task is cancelled.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        SystemRuleManager.closeDatabase();
        finishScan();
    }
    
    /**
     * Example: with a stored last id of 120 and inbox ids 121 to 125, rows are read from 125 down
     * to 121 and the stored id becomes 125 before any check. A second run then finds nothing until
     * a newer message arrives. Returns the hits found, or those found before an exception.
     */
    protected ArrayList<InboxSmsMessage> scanInbox(Void... params) {
        
        int lastSmsId = GlobalPref.getInstance().getLastSmsId();
        String condition = " _id > ? ";
        String [] parameters = new String [] { String.valueOf( lastSmsId ) };
        
        ArrayList<InboxSmsMessage> cheatSms = new ArrayList<InboxSmsMessage>();
        Cursor cursor = null;
        
        try {
            String[] projection = {"_id", "address", "body"};
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), 
                    projection, condition, parameters, " _id DESC ");
            final int count = cursor.getCount();
            if (null != cursor && count > 0) {
                final BlockResult blockResult = new BlockResult();
                final BlockPolicy policy = createBlockPolicy();
                cursor.moveToFirst();
                int firstId = cursor.getInt( cursor.getColumnIndex("_id") );
                // Storing the newest id before checking means this batch is never rescanned, even
                // when the scan is cancelled partway.
                GlobalPref.getInstance().setLastSmsId(firstId);
                do {
                    final int smsId = cursor.getInt( cursor.getColumnIndex("_id") );
                    final String smsBody = cursor.getString( cursor.getColumnIndex("body") );
                    final String address = cursor.getString(cursor.getColumnIndex("address"));
                    final String formatedNumber = NumberFormatter.formatNumber(address);
                    
                    // Messages without a formatted sender or without a URL in the body are skipped
                    // with no policy check.
                    if ( ! TextUtils.isEmpty(formatedNumber) && PhoneUtils.containsUrl(smsBody) ) {
                        long t1 = System.currentTimeMillis();
                        int resultCode = policy.check(context, formatedNumber, smsBody, blockResult);
                        long t2 = System.currentTimeMillis();
                        long t3 = t2 - t1;
                        // blockResult is reused across rows, so its code always reflects the check
                        // just made for this message.
                        if ( 0 == resultCode && blockResult.code != 17 ) {
                            InboxSmsMessage sms = new InboxSmsMessage();
                            sms.setId(smsId);
                            sms.setBody(smsBody);
                            sms.setAddress(formatedNumber);
                            sms.setBlocked(true);
                            cheatSms.add(sms);
                            pageShareData.addCheatSms(sms);
                            updateObserver.onUpdate();
                        }
                    }
                    
                } while (cursor.moveToNext() && ! isCancelled());
            }
            // Reached only when no exception occurred; the finally block closes the cursor in
            // every case.
            SystemRuleManager.closeDatabase();
            finishScan();
        } catch (Exception e) {
            ;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cheatSms;
    }
    
    private BlockPolicy createBlockPolicy() {
        return PolicyLoader.loadPolicy( 1, 
                true );
    }
    
    private void finishScan() {
    }

}
