/*
 * Android service that hosts the scan binder. On creation it registers with ScanServiceManager,
 * starts initialisation on a separate named thread and restarts the shared ExitTiming. On
 * destruction it unloads the scanner engine, unregisters and releases the installed-apps helper.
 * Binding yields a binder only for the exam action.
 */
package ks.cm.antivirus.neweng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IBinder.DeathRecipient;
import android.os.RemoteException;

import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.exam.ScanBinder;

public class ScanService extends Service
{
  /**
   * Only binds whose intent action equals this string get a binder. Any other action gets null.
   */
  static final String EXAM_ACTION = "ks.cm.antivirus_x86.watcher.ACTION_EXAM.SECURITY"; 

  private ScanBinder scanBinder;
  int startId = -1;
private final ScanServiceStopCallback exitTimingCallback = new ScanServiceStopCallback(this);

private final DeathRecipient bindDeathRecipient = new ScanServiceDeathRecipient(this);

private final DeathRecipient deathRecipient = new ScanServiceBinderWatcher(this);
  
  @Override
  public void onCreate()
  {
	ScanServiceManager.getInstance(this).register();
	// Initialisation runs on its own thread, so onCreate does not wait for it to finish.
	Thread serviceEnterThread = new Thread(new ScanServiceInitTask(this));
	serviceEnterThread.setName("ScanService:initCacheManagmentImpl");
	serviceEnterThread.start();
    super.onCreate();
    // This is the same ExitTiming instance that onBind later hands to the ScanBinder.
    ExitTiming exitTiming = ExitTiming.getInstance(exitTimingCallback, getApplicationContext());
    exitTiming.restart();
  }
   
  @Override
  public void onStart(Intent intent, int startId)
  {    
	this.startId = startId;
    super.onStart(intent, startId);
  }

  @Override
  public void onDestroy()
  {
	com.jaldano.sdk.AvlScanner.getInstance(getApplicationContext()).unload();
	ScanServiceManager.getInstance(this).unregister();
	InstalledAppsHelper.getInstance().release();
	super.onDestroy(); 
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    IBinder binder = null;
    DeathRecipient recipient = null;
    if (intent.getAction().equals(EXAM_ACTION))
    {
      // The ScanBinder is created on the first matching bind and reused for every later one.
      if (this.scanBinder == null)
      {
        this.scanBinder = new ScanBinder(this);
        scanBinder.setExitTiming(ExitTiming.getInstance(exitTimingCallback, getApplicationContext()));
      }      
      recipient = bindDeathRecipient;
      binder = this.scanBinder;
    }
    try
    {
    	if (binder != null) {
    		binder.linkToDeath(recipient, 0);
    	}
      
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return binder;
  }

  @Override
  public boolean onUnbind(Intent intent)
  {
    // Returning true makes the system call onRebind when clients bind again after all have
    // unbound.
    return true;
  }
}
