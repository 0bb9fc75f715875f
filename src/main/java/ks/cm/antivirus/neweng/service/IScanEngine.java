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
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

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

    /**
     * Server side of IScanEngine. It unpacks each incoming transaction code into a call on the
     * abstract methods that the concrete engine implements.
     */
    public abstract class Stub extends Binder implements IScanEngine
    {

    	/**
    	 * Transaction codes are the identity of each call on the wire. Changing a value breaks any
    	 * client built with the old number, and every code must stay unique.
    	 */
    	static final int TRANSACTION_startScan = 27;
    	static final int TRANSACTION_stopScan = 28;
    	static final int TRANSACTION_setBackgroundUICallback = 29;
    	static final int TRANSACTION_flushResults = 30;
    	static final int TRANSACTION_addScanRecord = 31;
    	static final int TRANSACTION_removeScanRecord = 32;
    	static final int TRANSACTION_getEngineVersion = 33;
    	/**
    	 * Interface token checked by enforceInterface. It must match the descriptor that the proxy
    	 * writes first into every request parcel.
    	 */
    	private static final String DESCRIPTOR = "ks.cm.antivirus.neweng.service.IScanEngine";
    	static final int TRANSACTION_addReadyCallback = 1;
    	static final int TRANSACTION_queryApkResult = 2;
    	static final int TRANSACTION_getApkResults = 3;
    	static final int TRANSACTION_getHighRiskInfos = 4;
    	static final int TRANSACTION_loadExtInfo = 5;
    	static final int TRANSACTION_getApkResult = 6;
    	static final int TRANSACTION_getCachedApkResult = 7;
    	static final int TRANSACTION_ignoreApk = 8;
    	static final int TRANSACTION_onPackageRemoved = 9;
    	static final int TRANSACTION_setPackageCategory = 10;
    	static final int TRANSACTION_removeApk = 11;
    	static final int TRANSACTION_setIgnoreList = 12;
    	static final int TRANSACTION_registerDataObserver = 13;
    	static final int TRANSACTION_reportApk = 14;
    	static final int TRANSACTION_setScanMode = 15;
    	static final int TRANSACTION_registerTimeCallback = 16;
    	static final int TRANSACTION_registerUICallback = 17;
    	static final int TRANSACTION_pauseScan = 18;
    	static final int TRANSACTION_resumeScan = 19;
    	static final int TRANSACTION_clearBackgroundUICallback = 20;
    	static final int TRANSACTION_startBackgroundScan = 21;
    	static final int TRANSACTION_stopBackgroundScan = 22;
    	static final int TRANSACTION_unregisterUICallback = 23;
    	static final int TRANSACTION_cancelScan = 24;
    	static final int TRANSACTION_clearCache = 25;
    	static final int TRANSACTION_registerSdCardCallback = 26;

    	public Stub()
    	{
    		// Registering the local interface lets asInterface inside this process return this object
    		// directly instead of a proxy.
    		this.attachInterface(this, "ks.cm.antivirus.neweng.service.IScanEngine");
    	}

    	/**
    	 * Returns null for a null binder. It returns the object itself when the binder lives in this
    	 * process and wraps it in ScanEngineProxy otherwise.
    	 */
    	public static IScanEngine asInterface(IBinder obj)
    	{
    		if (obj == null)
    		{
    			return null;
    		}
    		// Remote binders return null here, which sends the call to the proxy branch.
    		IInterface localIInterface = obj.queryLocalInterface("ks.cm.antivirus.neweng.service.IScanEngine");
    		return (localIInterface != null) && ((localIInterface instanceof IScanEngine)) ? (IScanEngine) localIInterface : new ScanEngineProxy(obj);
    	}

    	@Override
    	public IBinder asBinder()
    	{
    		return this;
    	}

    	/**
    	 * Each case checks the interface token, reads the arguments in the order the proxy wrote them,
    	 * calls the engine, and then writes the reply. Returning true marks the code as handled.
    	 */
    	@Override
        public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException
        {
          boolean bool = true;
          switch (paramInt1)
          {
          // Unknown codes go to Binder, which returns false for codes it does not own.
          default:
            bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
            break;
          // The reply carries only the descriptor
          // so a client can ask what interface this binder serves. No token is enforced for it.
          case INTERFACE_TRANSACTION:        
          	paramParcel2.writeString("ks.cm.antivirus.neweng.service.IScanEngine");
          	break;
          case TRANSACTION_addReadyCallback:
          	// This throws SecurityException if the parcel was written for another interface, so the
          	// call never runs with mismatched arguments.
          	paramParcel1.enforceInterface(DESCRIPTOR);
          	String caller = paramParcel1.readString();
            // A null binder gives a null callback, and the engine receives that null unchanged.
            IScanServiceReadyCallBack localIScanServiceReadyCallBack = IScanServiceReadyCallBack.Stub.asInterface(paramParcel1.readStrongBinder());
            addReadyCallback(caller, localIScanServiceReadyCallBack);
            paramParcel2.writeNoException();
            break;
          case TRANSACTION_queryApkResult:
          {
          	paramParcel1.enforceInterface(DESCRIPTOR);
          	IApkResult localIApkResult = queryApkResult(paramParcel1.readString());
          	paramParcel2.writeNoException();
          	// The 0/1 flag lets the proxy tell "no result" from a result object. The flag must precede
          	// writeToParcel, in the order the proxy reads it.
          	if (localIApkResult == null)
          	{
          		paramParcel2.writeInt(0);
          	}
          	else
          	{
          		paramParcel2.writeInt(1);
          		// The object is being returned from a call.
          		localIApkResult.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          	}
          	break;
          }
          case TRANSACTION_getApkResults:
          	paramParcel1.enforceInterface(DESCRIPTOR);
          	// writeNoException must come before the payload, because the proxy reads the exception
          	// header first.
          	List<IApkResult> arrapkResult = getApkResults();
          	paramParcel2.writeNoException();
            paramParcel2.writeTypedList(arrapkResult);
            break;
          case TRANSACTION_getHighRiskInfos:
          	paramParcel1.enforceInterface(DESCRIPTOR);
          	List<HighRiskInfo> arrhighRiskInfo = getHighRiskInfos();
            paramParcel2.writeNoException();
            paramParcel2.writeTypedList(arrhighRiskInfo);
            break;
          case TRANSACTION_loadExtInfo:
          	paramParcel1.enforceInterface(DESCRIPTOR);
          	// The arguments are read in order: sessionId, callback binder, then procType.
          	loadExtInfo(paramParcel1.readString(), ILoadExtCallBackForUi.Stub.asInterface (paramParcel1 . readStrongBinder()), paramParcel1 . readInt());
            paramParcel2.writeNoException();
            break;
          case TRANSACTION_getApkResult:
          {
          	paramParcel1.enforceInterface(DESCRIPTOR);
          	IApkResult localIApkResult = getApkResult(paramParcel1.readString());
            paramParcel2.writeNoException();
            if (localIApkResult != null)
            {
              paramParcel2.writeInt(1);
              localIApkResult.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
            else
            {
              paramParcel2.writeInt(0);
            }
                break;
          }
              case TRANSACTION_getCachedApkResult:
              {
            	  paramParcel1.enforceInterface(DESCRIPTOR);
              	  IApkResult localIApkResult = getCachedApkResult(paramParcel1.readString());
                  paramParcel2.writeNoException();
                  if (localIApkResult != null)
                  {
                    paramParcel2.writeInt(1);
                    localIApkResult.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                  }
                  else
                  {
                    paramParcel2.writeInt(0);
                  }
                      break;
              }
                case TRANSACTION_ignoreApk:
              	    paramParcel1.enforceInterface(DESCRIPTOR);
                	ignoreApk((paramParcel1 . readString()));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_onPackageRemoved:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	onPackageRemoved((paramParcel1 . readString()));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_setPackageCategory:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	setPackageCategory((paramParcel1 . readString()), (paramParcel1 . readString()));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_removeApk:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	removeApk((paramParcel1 . readString()));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_setIgnoreList:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	// createStringArrayList yields null if the client sent a null list.
                	setIgnoreList((paramParcel1.createStringArrayList()));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_registerDataObserver:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	registerDataObserver((paramParcel1 . readString()), (IScanDataChangedObserver.Stub.asInterface (paramParcel1 . readStrongBinder())));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_reportApk:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	reportApk((paramParcel1 . readString()));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_setScanMode:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	setScanMode((paramParcel1 . readInt()), (paramParcel1 . readInt()));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_registerTimeCallback:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	registerTimeCallback((IApkScanTimeCallback.Stub.asInterface (paramParcel1 . readStrongBinder())));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_registerUICallback:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	registerUICallback((IApkScanUICallback.Stub.asInterface (paramParcel1 . readStrongBinder())));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_pauseScan:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	pauseScan();
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_resumeScan:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	resumeScan();
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_clearBackgroundUICallback:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	clearBackgroundUICallback((IApkScanUICallback.Stub.asInterface (paramParcel1 . readStrongBinder())));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_startBackgroundScan:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	startBackgroundScan();
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_stopBackgroundScan:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	stopBackgroundScan();
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_unregisterUICallback:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	unregisterUICallback((IApkScanUICallback.Stub.asInterface (paramParcel1 . readStrongBinder())));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_cancelScan:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	cancelScan();
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_clearCache:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	clearCache();
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_registerSdCardCallback:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	registerSdCardCallback((ISDCardScanUICallback.Stub.asInterface (paramParcel1 . readStrongBinder())));
                    paramParcel2 . writeNoException();
                    break;
                case TRANSACTION_startScan:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	startScan();
                	paramParcel2.writeNoException();
                	break;
                case TRANSACTION_stopScan:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	stopScan();
                	paramParcel2.writeNoException();
                	break;
                case TRANSACTION_setBackgroundUICallback:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	setBackgroundUICallback((IApkScanUICallback.Stub.asInterface (paramParcel1 . readStrongBinder())));
                	paramParcel2.writeNoException();
                	break;
                case TRANSACTION_flushResults:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	flushResults();
                	paramParcel2.writeNoException();
                	break;
                case TRANSACTION_addScanRecord:
                 	paramParcel1.enforceInterface(DESCRIPTOR);
                 	// The read order of caller, packageName and a long id must match the proxy.
                 	// Swapping the two strings would pass silently.
                 	addScanRecord((paramParcel1.readString()), (paramParcel1.readString()), (paramParcel1.readLong()));
                 	paramParcel2.writeNoException();
                 	break;
                case TRANSACTION_removeScanRecord:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                	removeScanRecord((paramParcel1.readString()), (paramParcel1.readString()), (paramParcel1.readLong()));
                	paramParcel2.writeNoException();
                	break;
                case TRANSACTION_getEngineVersion:
                	paramParcel1.enforceInterface(DESCRIPTOR);
                  	String version = getEngineVersion();
                   	paramParcel2.writeNoException();
                   	// A null version string is written as null and read back as null.
                   	paramParcel2.writeString(version);
                	break;
          }

          // The value is false only when Binder rejects an unknown code.
          return bool;
        }    
    }
}
