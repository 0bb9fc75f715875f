/*
 * Base class for helpers that start ScanService, bind to it and relay connection events to one
 * IReadyCallBack. bind records the callback and context, and replays the connected and ready
 * states already reached. Only the first bind, or the first after an unbind or a failed bind,
 * starts and binds the service. BindConnection stores the binder and raises the connected event
 * under the shared LOCK. unbind raises the disconnected event, drops the callback and, under the
 * same LOCK, releases the binding and resets the state.
 */
package ks.cm.antivirus.neweng.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

abstract class ServiceBindHelper implements IBindHelper {
	private static final int EVENT_CONNECTED = 0;
	private static final int EVENT_DISCONNECTED = 1;
	static final int EVENT_FAILED = 2;
	static final int EVENT_READY = 3;

	/**
	 * Shared by every helper and by BindConnection, so handling a connection and unbinding never
	 * run at the same time.
	 */
	static Object LOCK = new Object();

	private boolean initialized;

	protected ServiceConnection connection;

	private IBindHelper.IReadyCallBack readyCallBack;

	private Context context;

	protected boolean bound;

	/**
	 * Set only by the ready event and cleared on unbind, so that a later bind can replay
	 * readiness.
	 */
	private boolean ready;

	IBinder binder;

	/**
	 * Incremented by BindConnection on each failed connection and never reset here.
	 */
	int failCount;
	private final int maxFailures;

	public ServiceBindHelper() {
		initialized = false;
		ready = false;
		failCount = 0;
		maxFailures = 5;
		connection = new BindConnection(this);
		bound = false;
		binder = null;
	}

	/**
	 * Event codes are 0 connected, 1 disconnected, 2 failed and 3 ready, and any other value is
	 * ignored. Only the ready event changes state. BindConnection passes the literal 0.
	 */
	void dispatchEvent(int eventType) {
		switch (eventType) {
		case EVENT_CONNECTED:
			notifyConnected();
			break;
		case EVENT_DISCONNECTED:
			notifyDisconnected();
			break;
		case EVENT_FAILED:
			notifyFailed();
			break;
		case EVENT_READY:
			ready = true;
			notifyReady();
			break;
		default:
			break;
		}
		
	}

	private void notifyConnected() {
		if ((readyCallBack != null) && (binder != null)) {
			readyCallBack.onConnected(null, binder);
		}
	}

	private void notifyDisconnected() {
		if (readyCallBack != null){
			readyCallBack.onDisconnected(null);
		}			
	}

	private void notifyFailed() {
		if (readyCallBack != null){
			readyCallBack.onFailed();
		}
			 
	}

	private void notifyReady() {				
		if (readyCallBack != null){
			readyCallBack.onReady();
		}
			
	}

	@Override
	public synchronized void bind(Context context, IBindHelper.IReadyCallBack readyCallBack) {
		this.readyCallBack = readyCallBack;
		this.context = context;

		// Replays the events already reached, so a callback that binds after the connection still
		// receives them.
		if (binder != null)
		{
			dispatchEvent(EVENT_CONNECTED);
		}		
		
		if (ready)
		{
			dispatchEvent(EVENT_READY);
		}
			
		// The initialized flag ensures the service is started and bound only once until it is
		// reset.
		if (!initialized) {
			initialized = true;
			startScanService(context);
			bindToService(context);
		}
	}

	@Override
	public synchronized void unbind() {
		dispatchEvent(EVENT_DISCONNECTED);
		// Cleared only after the disconnect event, so that the current callback still receives it.
		readyCallBack = null;

		synchronized (LOCK) {
			if (binder != null)
				try {
					// Any exception while unbinding is swallowed.
					unbindFromService();
				} catch (Exception e) {
				}
		}
	}
	
	// Tries a second time if the first attempt fails
	private static void startScanService(Context context) {
        if (!tryStartService(context)) {
            tryStartService(context);
        }
    }

    private static boolean tryStartService(Context context) {
        boolean result = false;
        try {
            final Intent serviceIntent = new Intent();
            serviceIntent.setClass(context, ScanService.class);
            context.startService(serviceIntent);
            result = true;
        } catch (Exception e) {}
        return result;
    }

    private void bindToService(Context context) {
        if (!tryBindService(context)) {
            if (!tryBindService(context)) {
                // After two failed attempts, initialized is cleared so the next bind tries again,
                // and the failed event is raised.
                initialized = false;
                dispatchEvent(EVENT_FAILED);
            }
        }
    }

    private boolean tryBindService(Context context) {
        boolean result = false;
        try {
            onBindService(context);
            // The helper is registered only if onBindService returned without throwing.
            BindHelperRegistry.getInstance().register(this);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    private void unbindFromService() {
          // Requires bound, which only subclasses can set, and the context stored by bind.
          if (bound && context != null) {
              BindHelperRegistry.getInstance().unregister(this);
              onUnbindService();
              
              context.unbindService(connection);
              // Resetting these fields lets the next bind start and bind afresh, with no stale
              // connected or ready state to replay.
              initialized = false;
              binder = null;
          	  ready = false;
              bound = false;
          }        
    }

    public abstract void onServiceConnected(IBinder service) throws RemoteException;

    protected abstract void onBindService(Context context);

    protected abstract void onUnbindService();
}
