/*
 * Client-side Binder proxy for IDelCacheObserver: onCacheDeleted writes the interface token and
 * the string list, then sends transaction 1 with FLAG_ONEWAY, so nothing is returned and remote
 * exceptions do not reach the caller. The data parcel is recycled in finally.
 */
package com.drarivik.rt.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class DelCacheObserverProxy
  implements IDelCacheObserver
{
  private IBinder remote;
  
  DelCacheObserverProxy(IBinder remote)
  {
    this.remote = remote;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this.remote;
  }
  
  public String getDescriptor()
  {
    return "com.drarivik.rt.common.IDelCacheObserver";
  }
  
  @Override
  public void onCacheDeleted(List<String> list)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.drarivik.rt.common.IDelCacheObserver");
      data.writeStringList(list);
      // 单向调用，不等待回复
      this.remote.transact(1, data, null, 1);
    }
    finally
    {
      data.recycle();
    }
  }
}
