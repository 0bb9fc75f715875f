/*
 * Binding callback for the scan engine service, with each method's state changes made under
 * activity.syncLock. onConnected converts the binder and links it to death, onDisconnected clears
 * the engine, onReady either retries the bind or hands the engine to the page data and scan page,
 * and onFailed unbinds and posts a rebind after 500 ms.
 */
package ks.cm.antivirus.scan;

import ks.cm.antivirus.neweng.service.IScanEngine;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import ks.cm.antivirus.neweng.service.IBindHelper.IReadyCallBack;
import ks.cm.antivirus.neweng.service.IScanEngine;

class ScanServiceConnectionCallback implements IReadyCallBack {
	
	final ScanMainActivity activity;
	
	ScanServiceConnectionCallback(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDisconnected(ComponentName name) {
        synchronized (activity.syncLock) {
            activity.scanEngine = null;
        }
    }

    @Override
    public void onConnected(ComponentName name, final IBinder service) {
        synchronized (activity.syncLock) {
            activity.scanEngine = IScanEngine.Stub.asInterface(service);
            try {
                if (activity.scanEngine != null) {
                    IBinder scanEngineBinder = activity.scanEngine.asBinder();
                    if (scanEngineBinder != null) {
                        // Registers the activity's death recipient so a dying service reaches
                        // ScanServiceDeathRecipient.
                        scanEngineBinder.linkToDeath(activity.engineDeathRecipient, 0);
                    } else {
                        activity.writeDebugLog("ScanService.asBinder 为空");
                    }
                }
            } catch (RemoteException ex) {
                activity.writeDebugLog("ScanService 的linkToDeath回调异常");
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onReady() {
        synchronized (activity.syncLock) {
            // The engine request is sent on every ready call, before the null checks and even when
            // a retry follows.
            activity.sendEngineRequest();
            // The first null engine sets hasLanguageChanged and rebinds; later null engines rebind
            // only while smsCheckCount stays below 10, after which the null engine falls through
            // and is passed on.
            if (!activity.hasLanguageChanged && activity.scanEngine == null) {
                // 有时第一次绑定居然失败，写个兼容代码
                activity.writeDebugLog("第一次绑定ScanService，但为null,重新绑定");
                activity.hasLanguageChanged = true;
                activity.smsCheckCount++;
                activity.bindScanEngine();
            } else if (activity.scanEngine == null && activity.smsCheckCount < 10) {
                activity.smsCheckCount++;
                activity.bindScanEngine();
            } else {
                // While the flag is false the engine is only set on the shared data and the scan
                // page is called without a null check; once it is set, the shared data is
                // initialised again and a null scan page is skipped.
                if (!activity.hasLanguageChanged) {
                    activity.pageShareData.setScanEngine(activity.scanEngine);
                    activity.scanPage.onEngineReady(activity.scanEngine);
                } else {
                    activity.pageShareData.init(activity.scanEngine);
                    activity.writeDebugLog("重新绑定 ScanService");
                    if (activity.scanPage != null) {
                        activity.scanPage.onEngineReady(activity.scanEngine);
                    }
                }
                activity.registerScanDataObserver();
            }
        }

    }

    @Override
    public void onFailed() {
        try {
            activity.unbindScanEngine();
            // Any exception from unbinding or posting is swallowed.
            activity.uiHandler.postDelayed(new ScanServiceRebindRunnable(this), 500);
        } catch (Exception e) {
        }
    }
}
