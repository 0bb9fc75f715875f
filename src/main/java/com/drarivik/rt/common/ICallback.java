package com.drarivik.rt.common;

import android.os.IInterface;
import android.os.RemoteException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Progress callback across processes (see Stub and CallbackProxy).
 */
public interface ICallback extends IInterface {
  void onProgress(int progress) throws RemoteException;

  /**
   * Receiving-side binder base for ICallback. Subclasses implement onProgress.
   */
  public abstract class Stub
    extends Binder
    implements ICallback
  {
    private static final String descriptor = "com.drarivik.rt.common.ICallback";
    static final int transactionCode = 1;

    public Stub()
    {
      attachInterface(this, "com.drarivik.rt.common.ICallback");
    }

    /**
     * A null binder gives null. A binder in the same process is returned directly, and any other
     * binder is wrapped in a CallbackProxy.
     */
    public static ICallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.drarivik.rt.common.ICallback");
      if ((iin != null) && ((iin instanceof ICallback))) {
        return (ICallback)iin;
      }
      return new CallbackProxy(binder);
    }

    @Override
    public IBinder asBinder()
    {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // Code 1 must match the code CallbackProxy sends.
      case 1: 
        data.enforceInterface("com.drarivik.rt.common.ICallback");
        onProgress(data.readInt());
        // Lets the proxy's readException return without throwing.
        reply.writeNoException();
        return true;
      // Interface transaction: replies with the descriptor only.
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.drarivik.rt.common.ICallback");
        return true;
      default: 
        return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
