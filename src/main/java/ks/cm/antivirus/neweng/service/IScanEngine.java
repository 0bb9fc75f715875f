package ks.cm.antivirus.neweng.service;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import ks.cm.antivirus.apkscan.IApkScanTimeCallback;
import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.apkscan.ISDCardScanUICallback;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.IScanDataChangedObserver;

/**
 * Remote interface to the scan engine. Every method can throw RemoteException when it is called
 * across processes, and the stub and proxy must read and write each method's arguments in the
 * order declared here.
 */
public interface IScanEngine extends IInterface {

    public void addReadyCallback(String caller, IScanServiceReadyCallBack callback) throws RemoteException;

    /**
     * The stub writes a 0/1 presence flag ahead of the result, so a null result reaches the remote
     * caller as null. getApkResult and getCachedApkResult work the same way.
     */
    public IApkResult queryApkResult(final String sessionId) throws RemoteException;

    /**
     * Sent with writeTypedList, so each element must be Parcelable.
     */
    public List<IApkResult> getApkResults() throws RemoteException;

    public List<HighRiskInfo> getHighRiskInfos() throws RemoteException;

    public void loadExtInfo(String sessionId, ILoadExtCallBackForUi callback, int procType) throws RemoteException;

    public IApkResult getApkResult(String sessionId) throws RemoteException;

    public IApkResult getCachedApkResult(String sessionId) throws RemoteException;

    public void ignoreApk(String sessionId) throws RemoteException;

    public void onPackageRemoved(String packageName) throws RemoteException;

    public void setPackageCategory(String packageName, String category) throws RemoteException;

    public void removeApk(String sessionId) throws RemoteException;

    public void setIgnoreList(List<String> list) throws RemoteException;

    public void registerDataObserver(String packageName, IScanDataChangedObserver observer) throws RemoteException;

    public void reportApk(String sessionId) throws RemoteException;

    /**
     * Both ints are read in declaration order: scanMode first, then taskType.
     */
    public void setScanMode(int scanMode, int taskType) throws RemoteException;

    public void registerTimeCallback(IApkScanTimeCallback callback) throws RemoteException;

    public void registerUICallback(IApkScanUICallback callback) throws RemoteException;

    public void registerSdCardCallback(ISDCardScanUICallback callback) throws RemoteException;

    public void pauseScan() throws RemoteException;

    public void resumeScan() throws RemoteException;

    public void startScan() throws RemoteException;

    public void startBackgroundScan() throws RemoteException;

    public void stopBackgroundScan() throws RemoteException;

    public void setBackgroundUICallback(IApkScanUICallback callback) throws RemoteException;

    public void clearBackgroundUICallback(IApkScanUICallback callback) throws RemoteException;

    public void unregisterUICallback(IApkScanUICallback callback) throws RemoteException;

    public void cancelScan() throws RemoteException;

    public void stopScan() throws RemoteException;

    public void clearCache() throws RemoteException;

    public void flushResults() throws RemoteException;

    /**
     * The three arguments are read in order: caller, packageName, then id. removeScanRecord uses
     * the same order.
     */
    public void addScanRecord(String caller, String packageName, long id) throws RemoteException;

    public void removeScanRecord(String caller, String packageName, long id) throws RemoteException;

    public String getEngineVersion() throws RemoteException;
}
