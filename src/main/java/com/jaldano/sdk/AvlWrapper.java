/*
 * Process-wide singleton that forwards engine calls to the native AVLA bindings, each under the
 * wrapper's own monitor so native calls run one at a time. Construction records the loaded library
 * path in AVLA.libraryPath. init first passes the companion avlm library path, then retries once
 * after reloading when a link error occurs. On a second link failure it broadcasts a CPU error and
 * exits the process.
 */
package com.jaldano.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.loader.ConfigLoader;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.MyCrashHandler;

public class AvlWrapper implements IAVLVAWrapper {

	static final String TAG = "AVLVA";

	private static IAVLVAWrapper instance = null;

	public synchronized static IAVLVAWrapper getInstance() {
		if (instance == null) {
			instance = new AvlWrapper();
		}
		return instance;
	}

	private final AVLA engine = new AVLA();

	private AvlWrapper() {
		loadLibraryPath();
	}

	@Override
	public synchronized int init(String avlDbPath) {
        int result = 0;
        try {
            updateAlvmPath();
            result = engine.Init(avlDbPath);
        } catch (UnsatisfiedLinkError e) {
            // Reloading refreshes AVLA.libraryPath before the single retry.
            loadLibraryPath();
            try {
                updateAlvmPath();
                result = engine.Init(avlDbPath);
            } catch (UnsatisfiedLinkError ex) {
                MyCrashHandler.getInstance().reportException(ex, "3004");
                String abi = SystemProperties.get("ro.product.cpu.abi","unknown");
                String abi2 = SystemProperties.get("ro.product.cpu.abi2","unknown");
                String reason = "app_close";
                Context context = MobileDubaApplication.getInstance();
                // Unsupported ABIs ask the app to close, others to retry
                if("mips".equals(abi) || "none".equals(abi) || "x86".equals(abi)){
                    reason = "app_close";
                }else if("mips".equals(abi2) || "none".equals(abi2) || "x86".equals(abi2)){
                    reason = "app_close";
                }else{
                    reason = "app_retry";
                }

                Intent intentNotification = new Intent();
                intentNotification.setAction("ks.cm.security.report.result.virus");
                intentNotification.putExtra("cpu_error", reason);
                context.sendBroadcast(intentNotification);
                // The process ends here, so init never returns after a second link failure.
                System.exit(0);
            }
        }
        return result;
	}

	@Override
	public synchronized int release() {
		return engine.Release();
	}

	@Override
	public synchronized int setMode(int mode) {
		return engine.SetMode(mode);
	}

	@Override
	public synchronized String scan(String path) {
		return engine.Scan(path);
	}

	/**
	 * Passes avla and the extra name avlm to ConfigLoader.loadLibrary and stores its return value
	 * in AVLA.libraryPath, which updateAlvmPath reads.
	 */
	private void loadLibraryPath() {
		List<String> soNames = new ArrayList<String>();
		soNames.add("avlm");
		AVLA.libraryPath = ConfigLoader.loadLibrary("avla", soNames);
	}

	/**
	 * Derives the avlm path by swapping libavla.so for libavlm.so in AVLA.libraryPath. An empty or
	 * bare "avla" library path, a result without libavlm.so, or one naming no existing file sends
	 * an empty string instead. A link error here is ignored so that Init still runs.
	 */
	private void updateAlvmPath() {
		String path = "";
		if (TextUtils.isEmpty(AVLA.libraryPath) == false && "avla".equals(AVLA.libraryPath) == false) {
			path = AVLA.libraryPath.replace("libavla.so", "libavlm.so");
			if (TextUtils.isEmpty(path) || path.contains("libavlm.so") == false) {
				path = "";
			} else {
				File file = new File(path);
				if (file.exists() && file.isFile()) {
				} else {
					path = "";
				}
			}
		}
		try {
			engine.SetAlvmPath(path);
		} catch (UnsatisfiedLinkError e) {
		}
	}
}
