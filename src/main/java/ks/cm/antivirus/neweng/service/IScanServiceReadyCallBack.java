package ks.cm.antivirus.neweng.service;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface IScanServiceReadyCallBack extends IInterface {

	/**
	 * Sent to a client when the scan service is ready for requests.
	 */
	void onServiceReady() throws RemoteException;
}
