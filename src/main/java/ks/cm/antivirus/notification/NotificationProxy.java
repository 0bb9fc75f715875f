/*
 * Client-side binder proxy for INotification. Each method takes two pooled Parcels, writes the
 * interface token and its arguments, and makes a blocking transact with its own fixed code from 1
 * to 9. It then calls readException, which rethrows anything the remote side reported, and reads
 * the int result where there is one. Both parcels are recycled in finally, so they are returned to
 * the pool even when transact or readException throws.
 */
package ks.cm.antivirus.notification;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NotificationProxy implements INotification {
  /**
   * The remote object every call goes through; it is set once in the constructor and never
   * replaced.
   */
  private IBinder binder;
  
  NotificationProxy(IBinder remote) {
    this.binder = remote;
  }
  
  @Override
  public IBinder asBinder() {
    return this.binder;
  }
  
  /**
   * Returns the same string that each method writes as its interface token.
   */
  public String getDescriptor() {
    return "ks.cm.antivirus.notification.INotification";
  }
  
  @Override
  public void setEnabled(boolean enabled) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // Booleans travel as ints: 1 for true, 0 for false.
      _data.writeInt(enabled ? 1 : 0);
      // Code 1 is this call's transaction number; every code in this class must stay in step with
      // the receiving side. Flag 0 makes the call wait for the reply.
      this.binder.transact(1, _data, _reply, 0);
      // This must come before any result is read, so a remote exception surfaces instead of a
      // bogus value.
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public boolean addRule(String packageName, String content, String action) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // The three strings must be read back by the receiver in this same order.
      _data.writeString(packageName);
      _data.writeString(content);
      _data.writeString(action);
      this.binder.transact(2, _data, _reply, 0);
      _reply.readException();
      // Any nonzero int in the reply counts as true.
      return _reply.readInt() != 0;
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public boolean isBlocked(String packageName) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      _data.writeString(packageName);
      // Code 3, carrying only the package name.
      this.binder.transact(3, _data, _reply, 0);
      _reply.readException();
      return _reply.readInt() != 0;
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public boolean cancelById(int id) throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // The id is sent as a plain int with code 4.
      _data.writeInt(id);
      this.binder.transact(4, _data, _reply, 0);
      _reply.readException();
      return _reply.readInt() != 0;
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public void clearAll() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // Code 5 carries no arguments beyond the token and returns nothing.
      this.binder.transact(5, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public void refresh() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // Code 6, with no arguments and no result.
      this.binder.transact(6, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public void reload() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // Code 7, with no arguments and no result.
      this.binder.transact(7, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public void reset() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // Code 8, with no arguments and no result.
      this.binder.transact(8, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
  
  @Override
  public void shutdown() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    try {
      _data.writeInterfaceToken("ks.cm.antivirus.notification.INotification");
      // Code 9, with no arguments and no result.
      this.binder.transact(9, _data, _reply, 0);
      _reply.readException();
    } finally {
      _reply.recycle();
      _data.recycle();
    }
  }
}
