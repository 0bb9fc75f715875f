package com.drarivik.rt.common;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress callback across processes (see ICallback$Stub and CallbackProxy).
 */
public interface ICallback extends IInterface {
  void onProgress(int progress) throws RemoteException;
}
