/*
 * A Binder callback interface that a scan uses to report start, progress, each IApkResult and
 * finish across processes. Stub is the receiving side: it checks the interface token on each
 * incoming transaction, decodes the arguments and calls the matching abstract method. asInterface
 * hands back the local object when the binder lives in the same process and otherwise wraps it in
 * ScanApkCallBackProxy.
 */
package ks.cm.antivirus.neweng;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public interface IScanApkCallBack extends IInterface {

    public void onStart() throws RemoteException;

    public void onProgress(int process) throws RemoteException;

    public void onResult(IApkResult result) throws RemoteException;

    public void onFinish() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    public abstract class Stub extends Binder implements IScanApkCallBack
    {
    	/**
    	 * The token that both sides write and check, so that a transaction meant for another
    	 * interface is rejected by enforceInterface.
    	 */
    	private static final String DESCRIPTOR = "ks.cm.antivirus.neweng.IScanApkCallBack";

    	/** Construct the stub at attach it to the interface. */
    	public Stub()
    	{
    		this.attachInterface(this, DESCRIPTOR);
    	}

    	/**
    	 * Cast an IBinder object into an ks.cm.antivirus.neweng.IScanApkCallBack interface,
    	 * generating a proxy if needed.
    	 */
    	public static IScanApkCallBack asInterface(IBinder obj)
    	{
    		// A null binder yields null rather than a proxy.
    		if ((obj == null))
    		{
    			return null;
    		}
    		// A local Stub in the same process is returned as is, so calls skip the parceling.
    		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
    		if (((iin != null) && (iin instanceof IScanApkCallBack)))
    		{
    			return ((IScanApkCallBack)iin);
    		}
    		return new ScanApkCallBackProxy(obj);
    	}

    	@Override
    	public IBinder asBinder()
    	{
    		return this;
    	}

    	@Override
    	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    	{
    		switch (code)
    		{
    			// Answers the framework's descriptor query with this interface's token.
    			case INTERFACE_TRANSACTION:
    			{
    				reply.writeString(DESCRIPTOR);
    				return true;
    			}
    			case TRANSACTION_onProgress:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				int _arg0;
    				_arg0 = data.readInt();
    				this.onProgress(_arg0);
    				reply.writeNoException();
    				return true;
    			}
    			case TRANSACTION_onStart:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				this.onStart();
    				reply.writeNoException();
    				return true;
    			}
    			case TRANSACTION_onFinish:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				this.onFinish();
    				reply.writeNoException();
    				return true;
    			}
    			case TRANSACTION_onResult:
    			{
    				data.enforceInterface(DESCRIPTOR);
    				IApkResult _arg0;
    				// A leading int of 0 marks a null result. Any other value means a parceled
    				// IApkResult follows and is read through IApkResult.CREATOR.
    				if ((0 != data.readInt()))
    				{
    					_arg0 = IApkResult.CREATOR.createFromParcel(data);
    				} else
    				{
    					_arg0 = null;
    				}
    				this.onResult(_arg0);
    				reply.writeNoException();
    				return true;
    			}
    		}
    		// Codes not handled above go to Binder's default handling.
    		return super.onTransact(code, data, reply, flags);
    	}

    	/**
    	 * These numbers are the wire contract, so a caller must send the same code for each
    	 * method.
    	 */
    	static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 0;
    	static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION + 1;
    	static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION + 2;
    	static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 3;
    }
}
