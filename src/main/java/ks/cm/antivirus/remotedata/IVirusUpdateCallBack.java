package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IVirusUpdateCallBack extends IInterface {
   /**
    * Both ints are passed through unchecked, with progress first.
    */
   void onUpdateProgress(int progress, int total) throws RemoteException;

   /**
    * Receiving side of IVirusUpdateCallBack. Subclasses implement onUpdateProgress, which runs on a
    * binder thread for remote callers.
    */
   public abstract class Stub extends Binder implements IVirusUpdateCallBack {
      private static final String DESCRIPTOR = "ks.cm.antivirus.remotedata.IVirusUpdateCallBack";
      static final int TRANSACTION_onUpdateProgress = 1;

      public Stub() {
         this.attachInterface(this, "ks.cm.antivirus.remotedata.IVirusUpdateCallBack");
      }

      public static IVirusUpdateCallBack asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("ks.cm.antivirus.remotedata.IVirusUpdateCallBack");
            return iin != null && iin instanceof IVirusUpdateCallBack?(IVirusUpdateCallBack)iin:new VirusUpdateCallBackProxy(obj);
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
            data.enforceInterface("ks.cm.antivirus.remotedata.IVirusUpdateCallBack");
            // Progress is read before total. The sender must write them in that order, since both are
            // ints and a swap goes unnoticed.
            this.onUpdateProgress(data.readInt(), data.readInt());
            reply.writeNoException();
            return true;
         // IBinder.INTERFACE_TRANSACTION, answered with the descriptor.
         case 1598968902:
            reply.writeString("ks.cm.antivirus.remotedata.IVirusUpdateCallBack");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }
   }
}
