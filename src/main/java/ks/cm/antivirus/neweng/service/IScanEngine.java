/*
 * Defines the Binder interface of the scan engine and its server-side Stub, which turns incoming
 * transactions into calls on the implementing subclass. asInterface gives callers the Stub itself
 * when the binder lives in the same process, and otherwise a ScanEngineProxy wrapping the remote
 * binder. Every transaction except the built-in interface query first checks the interface token.
 * It then reads the arguments in the order the client wrote them, calls the matching method and
 * writes the exception header before any result. Callback arguments arrive as binders and are
 * rebuilt through their own Stub.asInterface.
 */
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

public interface IScanEngine extends IInterface {

    public void addReadyCallback(String caller, IScanServiceReadyCallBack callback) throws RemoteException;

    /**
     * Single results cross the boundary as a presence flag followed by the parcelled object, so
     * null is a valid return. getApkResult and getCachedApkResult use the same encoding.
     */
    public IApkResult queryApkResult(final String sessionId) throws RemoteException;

    /**
     * Sent with writeTypedList, so each element is written as a parcelable.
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
     * addScanRecord and removeScanRecord take the same three arguments, read as caller, package
     * name, then id.
     */
    public void addScanRecord(String caller, String packageName, long id) throws RemoteException;

    public void removeScanRecord(String caller, String packageName, long id) throws RemoteException;

    public String getEngineVersion() throws RemoteException;

    /**
     * Server-side base class: a subclass implements the interface methods, and onTransact
     * dispatches each code to them.
     */
    public abstract class Stub extends Binder implements IScanEngine
    {

    	/**
    	 * Transaction codes shared with the client side. Each value from 1 to 33 names exactly one
    	 * method, and changing a value breaks any client still sending the old code.
    	 */
    	static final int TRANSACTION_startScan = 27;
    	static final int TRANSACTION_stopScan = 28;
    	static final int TRANSACTION_setBackgroundUICallback = 29;
    	static final int TRANSACTION_flushResults = 30;
    	static final int TRANSACTION_addScanRecord = 31;
    	static final int TRANSACTION_removeScanRecord = 32;
    	static final int TRANSACTION_getEngineVersion = 33;
    	/**
    	 * The interface token. The constructor, asInterface and the INTERFACE_TRANSACTION reply
    	 * repeat the same text as literals, so every copy must change together.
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
    		// Registering this object under the descriptor lets queryLocalInterface return it
    		// within the same process, so local callers skip parcelling.
    		this.attachInterface(this, "ks.cm.antivirus.neweng.service.IScanEngine");
    	}

    	public static IScanEngine asInterface(IBinder obj)
    	{
    		// A null binder gives a null interface rather than a proxy.
    		if (obj == null)
    		{
    			return null;
    		}
    		IInterface iin = obj.queryLocalInterface("ks.cm.antivirus.neweng.service.IScanEngine");
    		// The instanceof check rejects another type registered under the same descriptor. In
    		// that case, or when the binder is remote, a proxy is built.
    		return (iin != null) && ((iin instanceof IScanEngine)) ? (IScanEngine) iin : new ScanEngineProxy(obj);
    	}

    	@Override
    	public IBinder asBinder()
    	{
    		// The Stub is itself the binder.
    		return this;
    	}

    	@Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
          // Handled codes return true. Unknown codes go to Binder.onTransact, and its result is
          // returned instead.
          boolean bool = true;
          switch (code)
          {
          default:
            bool = super.onTransact(code, data, reply, flags);
            break;
          // The reply carries only the descriptor
          // so a client can ask what interface this binder serves. No token is enforced for it.
          case INTERFACE_TRANSACTION:        
          	reply.writeString("ks.cm.antivirus.neweng.service.IScanEngine");
          	break;
          case TRANSACTION_addReadyCallback:
          	// enforceInterface throws SecurityException if the token the client wrote first does
          	// not match the descriptor.
          	data.enforceInterface(DESCRIPTOR);
          	String caller = data.readString();
            // A null binder yields a null callback, because
            // IScanServiceReadyCallBack.Stub.asInterface returns null for it.
            IScanServiceReadyCallBack callback = IScanServiceReadyCallBack.Stub.asInterface(data.readStrongBinder());
            addReadyCallback(caller, callback);
            // The exception header goes before any payload because the client reads it first.
            reply.writeNoException();
            break;
          case TRANSACTION_queryApkResult:
          {
          	data.enforceInterface(DESCRIPTOR);
          	IApkResult result = queryApkResult(data.readString());
          	reply.writeNoException();
          	// A leading int of 0 means null, and 1 means an object follows.
          	if (result == null)
          	{
          		reply.writeInt(0);
          	}
          	else
          	{
          		reply.writeInt(1);
          		// The object is being returned from a call.
          		result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          	}
          	break;
          }
          case TRANSACTION_getApkResults:
          	data.enforceInterface(DESCRIPTOR);
          	List<IApkResult> arrapkResult = getApkResults();
          	reply.writeNoException();
            // writeTypedList writes the size and then each element. A null list is written as size
            // -1.
            reply.writeTypedList(arrapkResult);
            break;
          case TRANSACTION_getHighRiskInfos:
          	data.enforceInterface(DESCRIPTOR);
          	List<HighRiskInfo> arrhighRiskInfo = getHighRiskInfos();
            reply.writeNoException();
            reply.writeTypedList(arrhighRiskInfo);
            break;
          case TRANSACTION_loadExtInfo:
          	data.enforceInterface(DESCRIPTOR);
          	// Java evaluates arguments left to right, so the session id string, the callback
          	// binder and the proc type int are read in that order.
          	loadExtInfo(data.readString(), ILoadExtCallBackForUi.Stub.asInterface (data . readStrongBinder()), data . readInt());
            reply.writeNoException();
            break;
          case TRANSACTION_getApkResult:
          {
          	data.enforceInterface(DESCRIPTOR);
          	IApkResult result = getApkResult(data.readString());
            reply.writeNoException();
            // Same flag-then-object encoding as queryApkResult.
            if (result != null)
            {
              reply.writeInt(1);
              result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            }
            else
            {
              reply.writeInt(0);
            }
                break;
          }
              case TRANSACTION_getCachedApkResult:
              {
            	  data.enforceInterface(DESCRIPTOR);
              	  IApkResult result = getCachedApkResult(data.readString());
                  reply.writeNoException();
                  // Same encoding again, with 1 written before the object and 0 for null.
                  if (result != null)
                  {
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                  }
                  else
                  {
                    reply.writeInt(0);
                  }
                      break;
              }
                case TRANSACTION_ignoreApk:
              	    data.enforceInterface(DESCRIPTOR);
                	ignoreApk((data . readString()));
                    reply . writeNoException();
                    break;
                case TRANSACTION_onPackageRemoved:
                	data.enforceInterface(DESCRIPTOR);
                	onPackageRemoved((data . readString()));
                    reply . writeNoException();
                    break;
                case TRANSACTION_setPackageCategory:
                	data.enforceInterface(DESCRIPTOR);
                	// Left-to-right evaluation reads the package name first, then the category.
                	setPackageCategory((data . readString()), (data . readString()));
                    reply . writeNoException();
                    break;
                case TRANSACTION_removeApk:
                	data.enforceInterface(DESCRIPTOR);
                	removeApk((data . readString()));
                    reply . writeNoException();
                    break;
                case TRANSACTION_setIgnoreList:
                	data.enforceInterface(DESCRIPTOR);
                	// createStringArrayList reads a size followed by that many strings, and gives
                	// null when the size is -1.
                	setIgnoreList((data.createStringArrayList()));
                    reply . writeNoException();
                    break;
                case TRANSACTION_registerDataObserver:
                	data.enforceInterface(DESCRIPTOR);
                	// The package name is read before the observer binder.
                	registerDataObserver((data . readString()), (IScanDataChangedObserver.Stub.asInterface (data . readStrongBinder())));
                    reply . writeNoException();
                    break;
                case TRANSACTION_reportApk:
                	data.enforceInterface(DESCRIPTOR);
                	reportApk((data . readString()));
                    reply . writeNoException();
                    break;
                case TRANSACTION_setScanMode:
                	data.enforceInterface(DESCRIPTOR);
                	// The scan mode is read before the task type.
                	setScanMode((data . readInt()), (data . readInt()));
                    reply . writeNoException();
                    break;
                case TRANSACTION_registerTimeCallback:
                	data.enforceInterface(DESCRIPTOR);
                	registerTimeCallback((IApkScanTimeCallback.Stub.asInterface (data . readStrongBinder())));
                    reply . writeNoException();
                    break;
                case TRANSACTION_registerUICallback:
                	data.enforceInterface(DESCRIPTOR);
                	// The callback is rebuilt through IApkScanUICallback.Stub.asInterface, as in
                	// the unregister, set-background and clear-background cases.
                	registerUICallback((IApkScanUICallback.Stub.asInterface (data . readStrongBinder())));
                    reply . writeNoException();
                    break;
                case TRANSACTION_pauseScan:
                	data.enforceInterface(DESCRIPTOR);
                	// Commands with no arguments read nothing after the token and reply with the
                	// header alone.
                	pauseScan();
                    reply . writeNoException();
                    break;
                case TRANSACTION_resumeScan:
                	data.enforceInterface(DESCRIPTOR);
                	resumeScan();
                    reply . writeNoException();
                    break;
                case TRANSACTION_clearBackgroundUICallback:
                	data.enforceInterface(DESCRIPTOR);
                	clearBackgroundUICallback((IApkScanUICallback.Stub.asInterface (data . readStrongBinder())));
                    reply . writeNoException();
                    break;
                case TRANSACTION_startBackgroundScan:
                	data.enforceInterface(DESCRIPTOR);
                	startBackgroundScan();
                    reply . writeNoException();
                    break;
                case TRANSACTION_stopBackgroundScan:
                	data.enforceInterface(DESCRIPTOR);
                	stopBackgroundScan();
                    reply . writeNoException();
                    break;
                case TRANSACTION_unregisterUICallback:
                	data.enforceInterface(DESCRIPTOR);
                	unregisterUICallback((IApkScanUICallback.Stub.asInterface (data . readStrongBinder())));
                    reply . writeNoException();
                    break;
                case TRANSACTION_cancelScan:
                	data.enforceInterface(DESCRIPTOR);
                	cancelScan();
                    reply . writeNoException();
                    break;
                case TRANSACTION_clearCache:
                	data.enforceInterface(DESCRIPTOR);
                	clearCache();
                    reply . writeNoException();
                    break;
                case TRANSACTION_registerSdCardCallback:
                	data.enforceInterface(DESCRIPTOR);
                	registerSdCardCallback((ISDCardScanUICallback.Stub.asInterface (data . readStrongBinder())));
                    reply . writeNoException();
                    break;
                case TRANSACTION_startScan:
                	data.enforceInterface(DESCRIPTOR);
                	startScan();
                	reply.writeNoException();
                	break;
                case TRANSACTION_stopScan:
                	data.enforceInterface(DESCRIPTOR);
                	stopScan();
                	reply.writeNoException();
                	break;
                case TRANSACTION_setBackgroundUICallback:
                	data.enforceInterface(DESCRIPTOR);
                	setBackgroundUICallback((IApkScanUICallback.Stub.asInterface (data . readStrongBinder())));
                	reply.writeNoException();
                	break;
                case TRANSACTION_flushResults:
                	data.enforceInterface(DESCRIPTOR);
                	flushResults();
                	reply.writeNoException();
                	break;
                case TRANSACTION_addScanRecord:
                 	data.enforceInterface(DESCRIPTOR);
                 	// Reads the caller, then the package name, then a long id, matching the
                 	// interface's parameter order.
                 	addScanRecord((data.readString()), (data.readString()), (data.readLong()));
                 	reply.writeNoException();
                 	break;
                case TRANSACTION_removeScanRecord:
                	data.enforceInterface(DESCRIPTOR);
                	removeScanRecord((data.readString()), (data.readString()), (data.readLong()));
                	reply.writeNoException();
                	break;
                case TRANSACTION_getEngineVersion:
                	data.enforceInterface(DESCRIPTOR);
                  	String version = getEngineVersion();
                   	reply.writeNoException();
                   	// The version string follows the header. A null string can be written and is
                   	// read back as null.
                   	reply.writeString(version);
                	break;
          }

          return bool;
        }    
    }
}
