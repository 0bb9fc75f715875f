/*
 * Turns push message bundles into one delayed PushMessageTask at a time on a dedicated
 * HandlerThread. handleMessage takes the numeric push id from the bundle's JSON and drops a
 * message whose id is lower than the queued one. Otherwise it cancels the queued task and posts
 * the new one, with a short delay for test ids and a long one for all others.
 */
package ks.cm.antivirus.pushnotification;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.alterel.util.DebugLog;

public class PushMessageHandler {
    
    private static final String TAG = PushMessageHandler.class.getSimpleName();
    private static final int SHORT_DELAY_SECONDS = 30;
    private static final int RETRY_LIMIT = 5;
    
    /**
     * Created by the synchronized getInstance, so the thread below is started once per process.
     */
    private static PushMessageHandler sInstance = null;
    
    private HandlerThread mThread = null;
    private Handler mHandler = null;
    /**
     * Never reset to null, so after its task has run it still holds the id that later messages are
     * compared with.
     */
    private PushMessageTask mPendingTask = null;
    
    private PushMessageHandler() {
        mThread = new HandlerThread( "push_msg_thread" );
        mThread.start();
        mHandler = new Handler( mThread.getLooper() );
    }
    
    public static synchronized PushMessageHandler getInstance() {
        if(sInstance == null) {
            sInstance = new PushMessageHandler();
        }
        
        return sInstance;
    }
    
    /**
     * Returns false only for a null bundle or an id of -1; every other message returns true, even
     * one that is discarded.
     */
    public synchronized boolean handleMessage(Bundle bundle) {
        boolean result = false;
        
        if(bundle == null) {
            Log.e(TAG, "handleMessage: bundle is null");
            return result;
        }
        
        int pushId = extractPushId( bundle );
        
        // push id is missing or invalid
        if(pushId == -1) {
            return result;
        }
        
        if(pushId < -1){
            // test message - push id minus values are reserved for tests only
            Log.i(TAG, "Test message, pushId: " + pushId);
            result = true;
        }
        
        if ( mPendingTask == null ) {
            DebugLog.debug( TAG, String.format("schedule a new push messate task: (pushid = %d)", pushId ) );
            mPendingTask = new PushMessageTask(this, pushId, bundle );
        } else {
            // Equal ids fall through to replacement: with pending id 40, an incoming 39 is
            // dropped, while 40 or 41 cancels the old post and queues the new bundle.
            if( pushId < mPendingTask.getPushId() ) {
                DebugLog.debug( TAG, String.format("discard incoming message: (incoming pushid = %d, existing push id = %d", pushId, mPendingTask.getPushId() ) );
                return true;
            }
            DebugLog.debug( TAG, String.format("reschedule a push message task: (old pushId = %d, new pushId = %d", mPendingTask.getPushId(), pushId ) );
            mHandler.removeCallbacks( mPendingTask );
            mPendingTask = new PushMessageTask( this, pushId, bundle );
        }
        // Test ids wait 30 * 1000 = 30,000 ms; all other ids wait 30 * 10000 = 300,000 ms, which
        // is five minutes.
        if(result) {
            // test message
            mHandler.postDelayed( mPendingTask, SHORT_DELAY_SECONDS * 1000 );
        } else {
            // production message
            mHandler.postDelayed( mPendingTask, SHORT_DELAY_SECONDS * 10000 );
        }

        result = true;        
        return result;
    }
    
    
    /**
     * Reads the "msg" extra as JSON and its "pushid" member as a decimal string; for example,
     * {"pushid":"123"} gives 123. A missing extra, malformed JSON, a missing member or a
     * non-numeric value yields -1.
     */
    private int extractPushId(Bundle bundle) {
        int result = -1;
        
        String msgJson = bundle.getString("msg");
        if(msgJson == null) {
            Log.e(TAG, "extractPushId: msg is null");
            return result;
        }
        try {            
            JSONObject json = new JSONObject(msgJson);
            String pushIdStr = json.getString("pushid");
            if(pushIdStr == null) {
                Log.e(TAG, "extractPushId: push id is null");
                
            } else {
                try {
                result = Integer.valueOf(pushIdStr);
                } catch (NumberFormatException ex) {
                    Log.e(TAG, "Exception: " + ex.getMessage());            
                }
            }
        }
        catch(JSONException ex) {
            Log.e(TAG, "Exception: " + ex.getMessage());            
        }
        
        return result;
    }
    
}
