/*
 * Contract to start a message scan, with or without a filter code and callback, stop it, and ask
 * whether it is running.
 */
package com.drarivik.duba.antiharass.interfaces;

public interface IMsgScanner {
	boolean startScan();
	boolean startScanWithCallback(int filter, IMsgScanCallback callback);
	boolean stopScan();
	boolean isScanning();
}
