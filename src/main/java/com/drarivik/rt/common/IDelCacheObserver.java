/*
 * Binder interface for reporting a list of deleted cache entries. Stub is the receiving side: its
 * constructor registers it under the descriptor, asInterface returns that local object when the
 * binder lives in the same process and otherwise wraps the binder in DelCacheObserverProxy, and
 * onTransact unpacks code 1 into onCacheDeleted.
 */
package com.drarivik.rt.common;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public abstract interface IDelCacheObserver
  extends IInterface
{
  public abstract void onCacheDeleted(List<String> list)
    throws RemoteException;

  public abstract class Stub
    extends Binder
    implements IDelCacheObserver
  {
    private static final String descriptor = "com.drarivik.rt.common.IDelCacheObserver";
    static final int transactionCode = 1;

    public Stub()
    {
      attachInterface(this, "com.drarivik.rt.common.IDelCacheObserver");
    }

    public static IDelCacheObserver asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iin = binder.queryLocalInterface("com.drarivik.rt.common.IDelCacheObserver");
      if ((iin != null) && ((iin instanceof IDelCacheObserver))) {
        return (IDelCacheObserver)iin;
      }
      return new DelCacheObserverProxy(binder);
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
      // Reads the list written by writeStringList in the proxy; no reply is written, matching the
      // one-way call.
      case 1: 
        data.enforceInterface("com.drarivik.rt.common.IDelCacheObserver");
        onCacheDeleted(data.createStringArrayList());
        return true;
      // Answers the framework's interface query with the descriptor.
      case INTERFACE_TRANSACTION: 
        reply.writeString("com.drarivik.rt.common.IDelCacheObserver");
        return true;
      default: 
        return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
