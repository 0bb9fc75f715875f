package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.ILoadExtCallBack;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Binder contract served by the remote data service. Every call crosses a process boundary and
 * throws RemoteException if the far side dies. The stub numbers these methods in declaration
 * order, setRemoteControl = 1 through getScanReport = 38, and both processes must agree on that
 * numbering.
 */
public interface IRemoteDataBinder extends IInterface {
   void setRemoteControl(IRemoteControlBinder control) throws RemoteException;

   ApkData getApkData(String packageName) throws RemoteException;

   List<ApkData> getApkDataList() throws RemoteException;

   /**
    * The arguments travel in parameter order: two strings, then the callback binder, then type.
    */
   void loadApkExt(String first, String second, ILoadExtCallBack callBack, int type) throws RemoteException;

   boolean isDataReady() throws RemoteException;

   void setBackgroundMode(boolean enabled) throws RemoteException;

   boolean isAutoUpdate() throws RemoteException;

   void setAutoUpdate(boolean enabled) throws RemoteException;

   boolean isApkTrusted(String packageName) throws RemoteException;

   boolean isApkWhitelisted(String packageName) throws RemoteException;

   boolean isApkBlacklisted(String packageName) throws RemoteException;

   String getVirusName(String packageName) throws RemoteException;

   boolean checkApkSignature(String first, String second, String third) throws RemoteException;

   boolean checkFileHash(String first, String second) throws RemoteException;

   boolean isFileIgnored(String first, String second) throws RemoteException;

   boolean isPathExcluded(String first, String second) throws RemoteException;

   boolean isPackageTrusted(String first, String second) throws RemoteException;

   String[] getDataVersions() throws RemoteException;

   String getFileInfo(String name) throws RemoteException;

   boolean hasVirusRecord(String first, String second, String third) throws RemoteException;

   boolean isDataMatched(String first, String second) throws RemoteException;

   boolean isSignatureValid(String first, String second) throws RemoteException;

   void removeApkRecord(String packageName) throws RemoteException;

   void setDataVersionListener(IVirusDataVersion listener) throws RemoteException;

   void reloadVirusData() throws RemoteException;

   void setUpdateCallBack(IVirusUpdateCallBack callBack) throws RemoteException;

   void clearCache() throws RemoteException;

   void startScan() throws RemoteException;

   void stopScan() throws RemoteException;

   void pauseScan() throws RemoteException;

   /**
    * The flag travels as an int, 1 for true and 0 for false.
    */
   void reportApkResults(boolean flag, List<IApkResult> results, List<String> names) throws RemoteException;

   void resumeScan() throws RemoteException;

   void clearPending() throws RemoteException;

   void removeFromQueue(String packageName) throws RemoteException;

   void refreshRules() throws RemoteException;

   void addToQueue(String packageName) throws RemoteException;

   void releaseResources() throws RemoteException;

   String getScanReport(String first, String second, String third) throws RemoteException;

   /**
    * Server-side dispatcher. It unmarshals each incoming transaction, calls the abstract method the
    * service implements, and writes the reply.
    */
   public abstract class Stub extends Binder implements IRemoteDataBinder {
      /**
       * Interface token. Callers must write this exact string first, or enforceInterface rejects the
       * call. The same literal is repeated inline below, so a rename must change every copy.
       */
      private static final String DESCRIPTOR = "ks.cm.antivirus.remotedata.IRemoteDataBinder";
      /**
       * These codes must match the ones the proxy sends. They start at 1,
       * IBinder.FIRST_CALL_TRANSACTION.
       */
      static final int TRANSACTION_setRemoteControl = 1;
      static final int TRANSACTION_getApkData = 2;
      static final int TRANSACTION_getApkDataList = 3;
      static final int TRANSACTION_loadApkExt = 4;
      static final int TRANSACTION_isDataReady = 5;
      static final int TRANSACTION_setBackgroundMode = 6;
      static final int TRANSACTION_isAutoUpdate = 7;
      static final int TRANSACTION_setAutoUpdate = 8;
      static final int TRANSACTION_isApkTrusted = 9;
      static final int TRANSACTION_isApkWhitelisted = 10;
      static final int TRANSACTION_isApkBlacklisted = 11;
      static final int TRANSACTION_getVirusName = 12;
      static final int TRANSACTION_checkApkSignature = 13;
      static final int TRANSACTION_checkFileHash = 14;
      static final int TRANSACTION_isFileIgnored = 15;
      static final int TRANSACTION_isPathExcluded = 16;
      static final int TRANSACTION_isPackageTrusted = 17;
      static final int TRANSACTION_getDataVersions = 18;
      static final int TRANSACTION_getFileInfo = 19;
      static final int TRANSACTION_hasVirusRecord = 20;
      static final int TRANSACTION_isDataMatched = 21;
      static final int TRANSACTION_isSignatureValid = 22;
      static final int TRANSACTION_removeApkRecord = 23;
      static final int TRANSACTION_setDataVersionListener = 24;
      static final int TRANSACTION_reloadVirusData = 25;
      static final int TRANSACTION_setUpdateCallBack = 26;
      static final int TRANSACTION_clearCache = 27;
      static final int TRANSACTION_startScan = 28;
      static final int TRANSACTION_stopScan = 29;
      static final int TRANSACTION_pauseScan = 30;
      static final int TRANSACTION_reportApkResults = 31;
      static final int TRANSACTION_resumeScan = 32;
      static final int TRANSACTION_clearPending = 33;
      static final int TRANSACTION_removeFromQueue = 34;
      static final int TRANSACTION_refreshRules = 35;
      static final int TRANSACTION_addToQueue = 36;
      static final int TRANSACTION_releaseResources = 37;
      static final int TRANSACTION_getScanReport = 38;

      public Stub() {
         // Registers this object under the descriptor, so queryLocalInterface in the same process
         // returns it directly instead of a proxy.
         this.attachInterface(this, "ks.cm.antivirus.remotedata.IRemoteDataBinder");
      }

      /**
       * Returns null for a null binder. Returns the object itself when the binder lives in this
       * process, and otherwise a RemoteDataBinderProxy that marshals each call.
       */
      public static IRemoteDataBinder asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            IInterface iin = obj.queryLocalInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            return iin != null && iin instanceof IRemoteDataBinder?(IRemoteDataBinder)iin:new RemoteDataBinderProxy(obj);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // This is shared by every case that returns a boolean.
         boolean _result;
         switch(code) {
         case 1:
            // enforceInterface throws SecurityException when the caller's token does not match, so no
            // argument may be read before it.
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // A null binder gives a null control, which is passed straight on.
            this.setRemoteControl(IRemoteControlBinder.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case 2:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            ApkData apkData = this.getApkData(data.readString());
            // The status header goes before any result, because the proxy reads the exception status
            // first and the value after it.
            reply.writeNoException();
            // A leading int marks presence: 1 followed by the parcel body, or 0 for null. The reader
            // must check it before using the creator. The flag 1 passed to writeToParcel is
            // PARCELABLE_WRITE_RETURN_VALUE.
            if(apkData != null) {
               reply.writeInt(1);
               apkData.writeToParcel(reply, 1);
            } else {
               reply.writeInt(0);
            }

            return true;
         case 3:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            List<ApkData> apkDataList = this.getApkDataList();
            reply.writeNoException();
            // writeTypedList writes -1 for a null list, so the caller gets null back rather than an
            // empty list.
            reply.writeTypedList(apkDataList);
            return true;
         case 4:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // The arguments are read in the exact order the proxy writes them. Both leading values
            // are strings, so swapping them goes unnoticed.
            this.loadApkExt(data.readString(), data.readString(), ILoadExtCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt());
            reply.writeNoException();
            return true;
         case 5:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isDataReady();
            reply.writeNoException();
            // Booleans travel as ints, 1 for true and 0 for false.
            reply.writeInt(_result?1:0);
            return true;
         case 6:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // On read, any nonzero int counts as true.
            this.setBackgroundMode(0 != data.readInt());
            reply.writeNoException();
            return true;
         case 7:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isAutoUpdate();
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 8:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.setAutoUpdate(0 != data.readInt());
            reply.writeNoException();
            return true;
         case 9:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isApkTrusted(data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 10:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isApkWhitelisted(data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 11:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isApkBlacklisted(data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 12:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            String virusName = this.getVirusName(data.readString());
            reply.writeNoException();
            reply.writeString(virusName);
            return true;
         case 13:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // The three strings are read in parameter order, and the writer must use the same order.
            _result = this.checkApkSignature(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 14:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.checkFileHash(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 15:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isFileIgnored(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 16:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isPathExcluded(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 17:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isPackageTrusted(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 18:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            String[] versions = this.getDataVersions();
            reply.writeNoException();
            // A null array is written with length -1 and comes back as null.
            reply.writeStringArray(versions);
            return true;
         case 19:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            String fileInfo = this.getFileInfo(data.readString());
            reply.writeNoException();
            reply.writeString(fileInfo);
            return true;
         case 20:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.hasVirusRecord(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 21:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isDataMatched(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 22:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            _result = this.isSignatureValid(data.readString(), data.readString());
            reply.writeNoException();
            reply.writeInt(_result?1:0);
            return true;
         case 23:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.removeApkRecord(data.readString());
            reply.writeNoException();
            return true;
         case 24:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.setDataVersionListener(IVirusDataVersion.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case 25:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.reloadVirusData();
            reply.writeNoException();
            return true;
         case 26:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.setUpdateCallBack(IVirusUpdateCallBack.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
         case 27:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.clearCache();
            reply.writeNoException();
            return true;
         case 28:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.startScan();
            reply.writeNoException();
            return true;
         case 29:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.stopScan();
            reply.writeNoException();
            return true;
         case 30:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.pauseScan();
            reply.writeNoException();
            return true;
         case 31:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            // Read order is the flag int, then the typed IApkResult list, then the string list. This
            // mirrors the proxy's write order.
            this.reportApkResults(0 != data.readInt(), data.createTypedArrayList(IApkResult.CREATOR), data.createStringArrayList());
            reply.writeNoException();
            return true;
         case 32:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.resumeScan();
            reply.writeNoException();
            return true;
         case 33:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.clearPending();
            reply.writeNoException();
            return true;
         case 34:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.removeFromQueue(data.readString());
            reply.writeNoException();
            return true;
         case 35:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.refreshRules();
            reply.writeNoException();
            return true;
         case 36:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.addToQueue(data.readString());
            reply.writeNoException();
            return true;
         case 37:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            this.releaseResources();
            reply.writeNoException();
            return true;
         case 38:
            data.enforceInterface("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            String report = this.getScanReport(data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            reply.writeString(report);
            return true;
         // 1598968902 is IBinder.INTERFACE_TRANSACTION. The platform sends it to ask which interface
         // a binder implements. It carries no token, so there is no enforceInterface here.
         case 1598968902:
            reply.writeString("ks.cm.antivirus.remotedata.IRemoteDataBinder");
            return true;
         default:
            // Unknown codes go to Binder, which handles the other system transactions and returns
            // false for the rest.
            return super.onTransact(code, data, reply, flags);
         }
      }
   }
}
