/*
 * Declares a Binder IPC interface for the defend service and its server-side Stub. A client turns
 * an IBinder into this interface with asInterface, which gives the local object in the same
 * process or a DefendServiceProxy otherwise. Remote calls arrive in onTransact as numbered
 * transactions: each case unpacks arguments from the Parcel, calls the abstract method the service
 * implements, and writes the result back. Every handled call except the descriptor query checks
 * the interface token first. It then writes an exception header before any return value, so the
 * caller must read in that same order.
 */
package ks.cm.antivirus.defend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IDefendServiceRaw extends IInterface {

	int addAllowedEntries(String dir, List<String> labels, boolean menu) throws RemoteException;

	String getStatus() throws RemoteException;

	List<String> getItemList(String name, int type) throws RemoteException;

	void setMode(byte mode) throws RemoteException;

	void setEntry(String first, String second, String third, String fourth) throws RemoteException;

	void setPaused(boolean paused) throws RemoteException;

	boolean containsPackage(String packageName) throws RemoteException;

	boolean checkEntry(String first, String second, String third) throws RemoteException;

	byte[] encryptData(byte[] data) throws RemoteException;

	int getLevel(String name, int type) throws RemoteException;

	void clearCache() throws RemoteException;

	void setEnabled(boolean enabled) throws RemoteException;

	boolean isBlocked(String name) throws RemoteException;

	int getRank(String name) throws RemoteException;

	void setSilent(boolean silent) throws RemoteException;

	boolean isActive() throws RemoteException;

	void refresh() throws RemoteException;

	boolean isTrusted(String name) throws RemoteException;

	void stopAll() throws RemoteException;

	boolean isDefended(String name) throws RemoteException;

	void removeEntry(String name) throws RemoteException;
	
	/**
	 * On the service side a concrete subclass supplies the twenty-one interface methods, and the
	 * Binder framework delivers remote calls to onTransact on a binder thread.
	 */
	abstract class Stub extends Binder implements IDefendServiceRaw {

		/**
		 * Interface token: attachInterface registers it, INTERFACE_TRANSACTION replies with it,
		 * and enforceInterface checks it on each call, so both sides must use exactly this string.
		 */
		private static final String DESCRIPTOR = "ks.cm.antivirus.defend.IDefendServiceRaw";
		
		/**
		 * Construct the stub at attach it to the interface.
		 */
		public Stub() {
			// Registers this object under DESCRIPTOR so queryLocalInterface in the same process
			// returns it directly.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an IDefendServiceRaw interface, generating a
		 * proxy if needed.
		 */
		public static IDefendServiceRaw asInterface(IBinder obj) {
	        if ((obj==null)) {
	            return null;
	        }
	        // In the service's own process the binder is this Stub itself, so calls run directly
	        // without marshalling.
	        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
	        if (((iin!=null)&&(iin instanceof IDefendServiceRaw))) {
	            return ((IDefendServiceRaw)iin);
	        }
	        // A remote binder is wrapped so each method call becomes a transaction handled by
	        // onTransact in the service process.
	        return new DefendServiceProxy(obj);
	    }

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each method's wire code. FIRST_CALL_TRANSACTION is 1, so containsPackage is 1 and
		 * addAllowedEntries is 21. The numbering does not follow the declaration order above. A
		 * code must not change or be reused, because callers send these exact numbers.
		 */
		static final int TRANSACTION_containsPackage = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_isBlocked = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_encryptData = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getRank = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_checkEntry = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_isTrusted = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getStatus = (IBinder.FIRST_CALL_TRANSACTION + 6);
		static final int TRANSACTION_getItemList = (IBinder.FIRST_CALL_TRANSACTION + 7);
		static final int TRANSACTION_clearCache = (IBinder.FIRST_CALL_TRANSACTION + 8);
		static final int TRANSACTION_isActive = (IBinder.FIRST_CALL_TRANSACTION + 9);
		static final int TRANSACTION_setPaused = (IBinder.FIRST_CALL_TRANSACTION + 10);
		static final int TRANSACTION_refresh = (IBinder.FIRST_CALL_TRANSACTION + 11);
		static final int TRANSACTION_getLevel = (IBinder.FIRST_CALL_TRANSACTION + 12);
		static final int TRANSACTION_isDefended = (IBinder.FIRST_CALL_TRANSACTION + 13);
		static final int TRANSACTION_setEntry = (IBinder.FIRST_CALL_TRANSACTION + 14);
		static final int TRANSACTION_setEnabled = (IBinder.FIRST_CALL_TRANSACTION + 15);
		static final int TRANSACTION_setSilent = (IBinder.FIRST_CALL_TRANSACTION + 16);
		static final int TRANSACTION_removeEntry = (IBinder.FIRST_CALL_TRANSACTION + 17);
		static final int TRANSACTION_setMode = (IBinder.FIRST_CALL_TRANSACTION + 18);
		static final int TRANSACTION_stopAll = (IBinder.FIRST_CALL_TRANSACTION + 19);
		static final int TRANSACTION_addAllowedEntries = (IBinder.FIRST_CALL_TRANSACTION + 20);
		
		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			// Each case reads arguments in the order and type the caller wrote them; any other
			// order or type would misread the Parcel.
			switch (code) {
            // Answers the framework's descriptor query without a token check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_containsPackage:
            {
                // Throws SecurityException if the caller's token differs from DESCRIPTOR, so a
                // call meant for another interface never reaches the service.
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                boolean _result = this.containsPackage(_arg0);
                reply.writeNoException();
                // Booleans travel as ints, 1 for true and 0 for false.
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            case TRANSACTION_isBlocked:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                boolean _result = this.isBlocked(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            case TRANSACTION_encryptData:
            {
                data.enforceInterface(DESCRIPTOR);
                // A null array sent by the caller arrives here as null and is passed on as is.
                byte[] _origin = data.createByteArray();
                byte[] _result = this.encryptData(_origin);
                reply.writeNoException();
                // A null result is written as length -1, which the caller reads back as null.
                reply.writeByteArray(_result);
                return true;
            }
            case TRANSACTION_getRank:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _result = this.getRank(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_setSilent:
            {
                data.enforceInterface(DESCRIPTOR);
                // Any nonzero int means true, so a caller that sends 2 still turns silent on.
                boolean _arg0 = data.readInt()!=0;
                this.setSilent(_arg0);
                // Void calls still write the exception header, so a blocking caller learns whether
                // the call finished or failed.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_checkEntry:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                boolean _result = this.checkEntry(_arg0, _arg1, _arg2);
                reply.writeNoException();
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            case TRANSACTION_isTrusted:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                boolean _result = this.isTrusted(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            case TRANSACTION_isDefended:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                boolean _result = this.isDefended(_arg0);
                reply.writeNoException();
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            case TRANSACTION_removeEntry:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                this.removeEntry(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setEnabled:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0 = data.readInt()!=0;
                this.setEnabled(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_setMode:
            {
                data.enforceInterface(DESCRIPTOR);
                byte _arg0;
                // The byte travels in the Parcel as a full int and is narrowed back here.
                _arg0 = data.readByte();
                this.setMode(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getStatus:
            {
                data.enforceInterface(DESCRIPTOR);
                String _result = this.getStatus();
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_setEntry:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                String _arg1 = data.readString();
                String _arg2 = data.readString();
                String _arg3 = data.readString();
                this.setEntry(_arg0, _arg1, _arg2, _arg3);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_stopAll:
            {
                data.enforceInterface(DESCRIPTOR);
                this.stopAll();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_getLevel:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                // getLevel and getItemList both expect a name string followed by an int type.
                int _arg1 = data.readInt();
                int _result = this.getLevel(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_refresh:
            {
                data.enforceInterface(DESCRIPTOR);
                this.refresh();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_isActive:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _result = this.isActive();
                reply.writeNoException();
                reply.writeInt(((_result)?(1):(0)));
                return true;
            }
            case TRANSACTION_getItemList:
            {
                data.enforceInterface(DESCRIPTOR);
                String _arg0 = data.readString();
                int _arg1 = data.readInt();
                java.util.List<String> _result = this.getItemList(_arg0, _arg1);
                reply.writeNoException();
                // A null list is written as length -1.
                reply.writeStringList(_result);
                return true;
            }
            case TRANSACTION_setPaused:
            {
                data.enforceInterface(DESCRIPTOR);
                boolean _arg0 = data.readInt()!=0;
                this.setPaused(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_addAllowedEntries:
            {
                data.enforceInterface(DESCRIPTOR);
                String _dir = data.readString();
                // Reads a list written with writeStringList; a length of -1 gives null rather than
                // an empty list.
                java.util.List<String> _labels = data.createStringArrayList();
                boolean _menu = data.readInt()!=0;
                int _result = addAllowedEntries(_dir, _labels, _menu);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_clearCache:
            {
                data.enforceInterface(DESCRIPTOR);
                this.clearCache();
                reply.writeNoException();
                return true;
            }
			}
			// Codes not handled here, including the framework's dump code, go to Binder's default
			// handling, which returns false for unknown codes.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
