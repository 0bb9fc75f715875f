/*
 * Singleton fallback used when the engine is disabled: init and release report success, setMode
 * returns -1 and every scan returns an empty string, which AvlScanner's riskware check does not
 * match.
 */
package com.jaldano.sdk;

public class StubAvlWrapper implements IAVLVAWrapper {

	static final String TAG = "AVLVA";

	private static IAVLVAWrapper instance = null;

	public synchronized static IAVLVAWrapper getInstance() {
		if (instance == null) {
			instance = new StubAvlWrapper();
		}
		return instance;
	}

	private StubAvlWrapper() {
	}

	@Override
	public synchronized int init(String avlDbPath) {
		return 0;
	}

	@Override
	public synchronized int release() {
		return 0;
	}

	@Override
	public synchronized int setMode(int mode) {
		return -1;
	}

	@Override
	public synchronized String scan(String path) {
		return "";
	}

}
