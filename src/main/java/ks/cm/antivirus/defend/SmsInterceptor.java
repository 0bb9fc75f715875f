/*
 * Watches incoming SMS through two entry points and shows SmsNoticeActivity when a message reaches
 * onSmsBroadcast without matching one already seen by onSmsReceived. onSmsReceived counts each
 * call and stores the parsed message keyed by its timestamp. onSmsBroadcast counts its own calls;
 * when the two counts differ it parses the intent, drops the message if a stored record has the
 * same timestamp and sender, and otherwise logs an event with reason 10001 and launches the
 * notice. The counters and the pending map share one lock, and both counters return to zero after
 * each mismatch is handled.
 */
package ks.cm.antivirus.defend;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.android.internal.telephony.SmsMessageBase;

import java.lang.reflect.Field;
import java.util.HashMap;

import ks.cm.antivirus.defend.activity.SmsNoticeActivity;
import ks.cm.antivirus.main.GlobalPref;

public class SmsInterceptor {
    private static SmsInterceptor instance = new SmsInterceptor();
    /**
     * Keyed by timestamp, so two messages with the same timestamp overwrite each other; entries
     * are removed only when onSmsBroadcast matches them.
     */
    private HashMap<Long,SmsRecord> pendingSms = new HashMap<Long,SmsRecord>();
    private Object lock = new Object();
    /**
     * Counts onSmsReceived calls, while handledCount counts onSmsBroadcast calls made with notices
     * enabled; onSmsBroadcast compares the two.
     */
    private long receivedCount = 0;
    private long handledCount = 0;
    
    public static synchronized SmsInterceptor getInstance() {
        if ( instance == null ) {
            instance = new SmsInterceptor();
        }
        return instance;
    }
    
    public void onSmsReceived(Intent intent) {
        /* 
         * Counts the broadcast and remembers the parsed message, so that
         * onSmsBroadcast can recognize the same message arriving again.
         */    
        synchronized (lock) {
            receivedCount++;
        }
        SmsRecord r = parseSms(intent);
        if ( r != null ) {
            synchronized (lock) {
                pendingSms.put(r.timestamp, r);
            }
        }
    }

    /**
     * Returns null when the pdus extra is missing or empty, and otherwise one SmsMessage per PDU;
     * devices flagged by DeviceModelCheck.IS_XT800 go through extractMessagesByType instead.
     */
    private static final SmsMessage[] extractMessages(Intent intent) {
        if (DeviceModelCheck.IS_XT800)
            return extractMessagesByType(intent);
        else {
            // Extract PDUs.
            SmsMessage[] messages = null;
            Object[] messageUnits = (Object[]) intent.getSerializableExtra("pdus");
            if (messageUnits == null || messageUnits.length == 0)
                return null;
            byte[][] pdus = new byte[messageUnits.length][];
            for (int i = 0; i < messageUnits.length; i++)
                pdus[i] = (byte[]) messageUnits[i];
            byte[][] pdu_x = new byte[pdus.length][];
            int msgNum = pdu_x.length;
            messages = new SmsMessage[msgNum];
            for (int i = 0; i < msgNum; ++i) {
                pdu_x[i] = pdus[i];
                messages[i] = SmsMessage.createFromPdu(pdu_x[i]);
            }
            return messages;
        }
    }

    /**
     * Chooses the CDMA or the GSM PDU parser from the internal telephony classes according to
     * isCdma.
     */
    private static final SmsMessageBase createSmsMessage(byte[] pdus, boolean isCdma) {
      return isCdma ? com.android.internal.telephony.cdma.SmsMessage.createFromPdu(pdus) :
        com.android.internal.telephony.gsm.SmsMessage.createFromPdu(pdus);
    }
    private static final SmsMessage[] extractMessagesByType(Intent intent) {
        // Extract pdu from Intent.
        String format = intent.getStringExtra("from");
        boolean isCdma;
        // The from extra must be exactly GSM or CDMA; a missing extra or any other value yields
        // null.
        if ( format == null )
            return null;
        if (format.equals("GSM")) {
            isCdma = false;
        } else if (format.equals("CDMA")) {
            isCdma = true;
        } else {
            return null;
        }
        
        Object[] messageUnits = (Object[]) intent.getSerializableExtra("pdus");
        if (messageUnits == null || messageUnits.length == 0)
            return null;
        // Extract PDUs.
        SmsMessage[] messages = null;
        byte[][] pdus = new byte[messageUnits.length][];
        for (int i = 0; i < messageUnits.length; i++)
            pdus[i] = (byte[]) messageUnits[i];
        
        byte[][] pdu_x = new byte[pdus.length][];
        int msgNum = pdu_x.length;
        messages = new SmsMessage[msgNum];
        for (int i = 0; i < msgNum; ++i) {
            pdu_x[i] = pdus[i];
            SmsMessageBase message = createSmsMessage(pdu_x[i], isCdma);
            try {
              // Each SmsMessage is created by reflection and its public mWrappedSmsMessage field
              // is set to the parsed message; if that fails, the slot stays null and the error is
              // only printed.
              messages[i] = SmsMessage.class.newInstance();
              Field field = SmsMessage.class.getField("mWrappedSmsMessage");
              field.set(messages[i], message);
            } catch (Exception e) {
              e.printStackTrace();
            }
        }
        return messages;
    }

    /**
     * Joins the display bodies of all parts into one text and keeps the timestamp and sender of
     * the last part. A null array from extractMessages, or a null slot in it, throws inside the
     * loop; the catch absorbs it and null is returned, as it is for a null intent.
     */
    private SmsRecord parseSms(Intent intent) {
        SmsRecord record = null;
        if (intent != null) {
            try {
                StringBuffer buf = new StringBuffer();
                SmsMessage[] msgs = extractMessages(intent);
                long timestamp = 0;
                String address = "";
                for (SmsMessage msg : msgs) {
                    timestamp = msg.getTimestampMillis();
                    address = msg.getOriginatingAddress();
                    buf.append(msg.getDisplayMessageBody());
                }
                record = new SmsRecord(this);
                record.timestamp = timestamp;
                record.sender = address;
                record.body = buf.toString();
            } catch ( OutOfMemoryError e ) {
                e.printStackTrace();
            }catch ( Exception e ) {
            }
        }
        return record;
    }
    
    private void logSmsEvent() {
        // Writes one log row through DefendRuleDb with reason 10001, level 0, empty package and
        // action, and the current time.
        DefendLog l = new DefendLog();
        l.level = 0;
        l.pkgName = "";
        l.time = System.currentTimeMillis();
        l.action = "";
        l.reason = 10001 ;
        
        DefendRuleDb manager = DefendRuleDb.getInstance();
        manager.addLog(l);
    }
    
    public void onSmsBroadcast(Context context, Intent intent) {
        // With notices disabled the method returns before counting, so handledCount is not
        // incremented.
        if ( !GlobalPref.getInstance().isSmsNoticeEnabled() )
            return ;
 
        synchronized (lock) {
            handledCount++;
        }
        
        // Equal counts mean each broadcast is paired with an onSmsReceived call, so nothing
        // happens. For example, one onSmsReceived then one onSmsBroadcast gives 1 and 1; a
        // broadcast with no earlier onSmsReceived gives handledCount 1 against 0 and continues.
        if ( handledCount != receivedCount ) {
            
            SmsRecord r = parseSms(intent);
            
            if ( r == null ) {
                // An unparsable message still triggers the notice, with no sender or content, but
                // only when broadcasts outnumber received calls.
                if ( handledCount > receivedCount ) {
                    logSmsEvent();
                    Intent i = new Intent(context, SmsNoticeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } else {
                SmsRecord old ;
                synchronized (lock) {
                    // A stored record with the same timestamp and an equal non-null sender means
                    // onSmsReceived already saw this message, so it is removed, both counters
                    // reset and no notice is shown.
                    if ( pendingSms.containsKey(r.timestamp ) ) {
                        old = pendingSms.get(r.timestamp);
                        if ( old != null && old.sender != null && old.sender.equals(r.sender) ) {
                            pendingSms.remove(r.timestamp ) ;
                            receivedCount = 0 ;
                            handledCount = 0 ;
                            return ;
                        }                   
                    }
                }
                if ( r != null ) {
                    logSmsEvent();
                    Intent i = new Intent(context, SmsNoticeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("sms_sender", r.sender) ;
                    i.putExtra("sms_content", r.body);
                    context.startActivity(i);
                }
            }
         
            // Resetting both counters makes the next comparison start from zero again.
            synchronized (lock) {
                handledCount = 0 ;
                receivedCount = 0 ;
            }
        }
        
    }
    
}
