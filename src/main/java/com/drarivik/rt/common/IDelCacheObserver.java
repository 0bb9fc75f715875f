package com.drarivik.rt.common;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface notified with a list of strings after cache deletion.
 */
public abstract interface IDelCacheObserver
  extends IInterface
{
  public abstract void onCacheDeleted(List<String> list)
    throws RemoteException;
}
