/*
 * Activity base on GATrackedBaseActivity that listens on the EventBus "ui" channel from onCreate
 * until onDestroy and re-posts incoming events to the UI thread. It sends messages through its own
 * handler. Registration is dropped in onPause and restored in onResume unless
 * setAutoDetachOnPauseEnabled(false) was called.
 */
package com.alterel.commonactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import client.core.EventBus;
import client.core.model.ClientEvent;
import client.core.model.EventListener;

public class EventBasedActivity extends GATrackedBaseActivity implements EventListener {
    boolean mEnableAutoDetachOnPause = true;
    /**
     * True at construction and after onResume re-registers. Only detach() sets it false, and
     * onPause leaves it unchanged.
     */
    boolean mAttach = true;
    
	protected Handler mHandler = new EventBasedActivityHandler(this);
	
	/**
	 * Unregisters at once; with auto-detach enabled, the next onResume registers again and sets
	 * mAttach back to true.
	 */
	public void detach() {
	    EventBus.getInstance().unregister("ui", this);
	    mAttach = false;
	}
	
	/**
	 * Messages come from the handler's pool through obtainMessage and run on that handler's
	 * looper; sendMessage(what) passes zeros and a null object.
	 */
	protected void sendMessage(final int what, final int arg1, final int arg2, final Object obj) {
	    mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
	}
	
	protected void sendMessage(final int what) {
	    sendMessage(what, 0, 0, null);
	}
	
	protected void sendMessageDelayed(final int what, final long delay) {
	    mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delay);
	}
	
	protected boolean onMessage(final Message msg) {
	    return false;
	}
	
	@Override
	public final void onEvent(final ClientEvent event) {
	    runOnUiThread(new EventBasedActivityEventRunnable(this, event));
	}
	

    protected void onEventInUiThread(final ClientEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        EventBus.getInstance().register("ui", this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        if (mEnableAutoDetachOnPause) {
            EventBus.getInstance().unregister("ui", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mEnableAutoDetachOnPause) {
            EventBus.getInstance().register("ui", this);
            mAttach = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        EventBus.getInstance().unregister("ui", this);
    }

    protected void setAutoDetachOnPauseEnabled(final boolean enabled) {
        mEnableAutoDetachOnPause = enabled;
    }
}
