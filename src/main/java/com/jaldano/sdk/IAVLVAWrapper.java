/*
 * Engine operations that AvlScanner drives through AvlWrapper or StubAvlWrapper.
 */
package com.jaldano.sdk;

public interface IAVLVAWrapper {
	int setMode(int mode);
	int init(String dbPath);
	int release();
	String scan(String path);
}
