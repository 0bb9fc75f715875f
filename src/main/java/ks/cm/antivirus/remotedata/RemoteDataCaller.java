/*
 * Keeps one process-wide connection to the defend service's remote data binder. bindDefendService
 * registers an optional callback and binds through an intent limited to this app's package, with a
 * ServiceConnection built around this caller. isServiceAvailable reports the current state and
 * asks for a bind when not connected. Callback registration uses notifyLock, separate from the
 * monitor of the synchronized methods.
 */
package ks.cm.antivirus.remotedata;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.defend.DefendServiceController;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.PackageUtils;

public class RemoteDataCaller {
   private static RemoteDataCaller instance = null;

   IRemoteDataBinder remoteDataBinder = null;
   IRemoteControlBinder remoteControlBinder = null;
   boolean bound = false;
   final List<DefendServiceNotify> notifyCallbacks = new ArrayList<>();
   /**
    * A zero-length array used only as a monitor for notifyCallbacks.
    */
   byte[] notifyLock = new byte[0];
   private final ServiceConnection serviceConnection = new RemoteDataServiceConnection(this);
   public static synchronized RemoteDataCaller getInstance() {
      if(instance == null) {
         instance = new RemoteDataCaller();
      }

      return instance;
   }

   private RemoteDataCaller() {
      // Created once per singleton, wrapping this caller.
      this.remoteControlBinder = new DefendNotifyBinder(this);
   }

   public boolean isServiceAvailable() {
      boolean ret = this.bound && this.remoteDataBinder != null;
      // A false result still asks for a bind, so a caller that polls may see true on a later call
      // once the connection arrives.
      if(!ret) {
         // Try to (re)connect for later calls
         this.bindDefendService(null);
      }

      return ret;
   }

   public synchronized IRemoteDataBinder getRemoteDataBinder() {
      return this.remoteDataBinder;
   }

   public synchronized void bindDefendService(DefendServiceNotify callback) {
      if(!this.bound) {
         // The callback is added before bindService so it is already listed before any connection
         // callback can run.
         this.addNotify(callback);
         Intent intent = new Intent("ks.cm.antivirus_x86.remotedata.IRemoteDataBinder.SECURITY");
         intent.putExtra("IsRemoteDataBind", true);
         intent.setPackage(MobileDubaApplication.getInstance().getPackageName());
         MobileDubaApplication.getInstance().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
         try {
            // A RemoteException from this call is only logged and does not undo the bind.
            DefendServiceController.getInstance().getRemoteService().isPathAllowed(PackageUtils.getAppPackageName());
         } catch (RemoteException e) {
            e.printStackTrace();
         }

      }
   }

   public synchronized void unbindDefendService(DefendServiceNotify callback) {
      // bound is cleared first so a later bindDefendService binds again even if unbindService
      // fails.
      this.bound = false;

      try {
         MobileDubaApplication.getInstance().unbindService(this.serviceConnection);
      } catch (IllegalArgumentException ignored) {
         // Service was not registered
      }

      this.removeNotify(callback);
   }

   public void addNotify(DefendServiceNotify callback) {
      // null is ignored, and a callback already in the list is not added twice.
      if(callback != null) {
         synchronized(this.notifyLock) {
            if(!this.notifyCallbacks.contains(callback)) {
               this.notifyCallbacks.add(callback);
            }

         }
      }
   }

   private void removeNotify(DefendServiceNotify callback) {
      synchronized(this.notifyLock) {
         if(this.notifyCallbacks != null) {
            this.notifyCallbacks.remove(callback);
         }

      }
   }

   public interface DefendServiceNotify {
      void onServiceBound();

      void onScanResult(String name, boolean result);

      void onScanResultWithCode(String name, boolean result, int code);
   }
}
