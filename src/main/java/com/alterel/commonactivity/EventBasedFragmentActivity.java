/*
 * Fragment activity base on GATrackedBaseFragmentActivity that registers on the EventBus "ui"
 * channel after either onCreate overload and re-posts incoming events to the UI thread. It
 * detaches in onPause unless auto-detach is disabled and always unregisters in onDestroy. onStart
 * and onStop are logged.
 */
package com.alterel.commonactivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import client.core.EventBus;
import client.core.model.ClientEvent;
import client.core.model.EventListener;

public class EventBasedFragmentActivity extends GATrackedBaseFragmentActivity implements EventListener {
    boolean mEnableAutoDetachOnPause = true;
    
	protected Handler mHandler = new EventBasedFragmentActivityHandler(this);
	
	protected boolean onMessage(final Message msg) {
	    return false;
	}
	
	@Override
	public final void onEvent(final ClientEvent event) {
	    this.runOnUiThread(new EventBasedFragmentActivityEventRunnable(this, event));
	}
	

    protected void onEventInUiThread(final ClientEvent event) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, int style) {
        super.onCreate(savedInstanceState, style);
        
        EventBus.getInstance().register("ui", this);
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Unconditional, so a subclass that turned off auto-detach is still unregistered.
        EventBus.getInstance().unregister("ui", this);
    }

    protected void setAutoDetachOnPauseEnabled(final boolean enabled) {
        mEnableAutoDetachOnPause = enabled;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }
    
    
    protected void logLifecycle(String msg) {
        // Logs at debug level under tag "BASE" using the class's toString; for a subclass
        // com.example.Home, onStart prints "[ class com.example.Home ]onStart", with no space
        // before the message.
        Log.d("BASE", "[ " + getClass() + " ]" + msg);
    }
}
