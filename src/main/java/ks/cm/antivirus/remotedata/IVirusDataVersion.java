package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Single-method callback binder, which its stub dispatches as transaction 1.
 */
public interface IVirusDataVersion extends IInterface {
   void onVersionChanged() throws RemoteException;

   /**
    * Receiving side of IVirusDataVersion. When called from another process, onVersionChanged runs on
    * a binder thread of the receiving process.
    */
   public abstract class Stub extends Binder implements IVirusDataVersion {
      private static final String DESCRIPTOR = "ks.cm.antivirus.remotedata.IVirusDataVersion";
      static final int TRANSACTION_onVersionChanged = 1;

      public Stub() {
         this.attachInterface(this, "ks.cm.antivirus.remotedata.IVirusDataVersion");
      }

      public static IVirusDataVersion asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("ks.cm.antivirus.remotedata.IVirusDataVersion");
            // Uses the local object when it is in this process, otherwise a VirusDataVersionProxy.
            return iin != null && iin instanceof IVirusDataVersion?(IVirusDataVersion)iin:new VirusDataVersionProxy(obj);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         case 1:
            data.enforceInterface("ks.cm.antivirus.remotedata.IVirusDataVersion");
            this.onVersionChanged();
            reply.writeNoException();
            return true;
         // IBinder.INTERFACE_TRANSACTION. It answers with the descriptor and skips the token check.
         case 1598968902:
            reply.writeString("ks.cm.antivirus.remotedata.IVirusDataVersion");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }
   }
}
