package ks.cm.antivirus.remotedata;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.ILoadExtCallBack;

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
}
