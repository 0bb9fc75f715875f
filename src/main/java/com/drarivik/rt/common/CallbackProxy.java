/*
 * Client-side Binder proxy for ICallback: onProgress writes the interface token and the progress
 * int, sends transaction code 1 and waits for the reply, where readException rethrows any
 * exception the remote side reported. Both parcels are recycled in finally even when transact
 * throws.
 */
package com.drarivik.rt.common;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CallbackProxy
  implements ICallback
{
  private IBinder remote;
  
  CallbackProxy(IBinder remote)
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
    return "com.drarivik.rt.common.ICallback";
  }
  
  @Override
  public void onProgress(int progress)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.drarivik.rt.common.ICallback");
      data.writeInt(progress);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
