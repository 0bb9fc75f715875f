/*
 * Native engine bindings; libraryPath holds the loaded library's path, set by AvlWrapper and read
 * when it locates avlm.
 */
package com.jaldano.sdk;

public class AVLA {
	public native int Init(String avlDbPath);
	public native int Release();
	public native int SetMode(int mode);
	public native String Scan(String path);
	public native int Update(String pkgPath, String volStatus);
	public native String GetEngVersion();
	public native String GetLibVersion();
	public native int SetAlvmPath(String path);

	public static String libraryPath = null;
}
