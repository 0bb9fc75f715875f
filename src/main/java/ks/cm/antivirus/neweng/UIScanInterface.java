/*
 * Declares the UI scan contract: a callback for start, indexed results and finish, a variant that
 * adds progress, and start and stop controls.
 */
package ks.cm.antivirus.neweng;

public class UIScanInterface {
	
	interface IUICallBack {
		void onStart();

		void onResult(IApkResult apkResult, int index);

		void onFinish();

	}

	interface IMonitorCheckCallBack extends IUICallBack {
		void onProgress(int nanoSecond);
	}

	interface IUIScan {

		void setCallBack(IUICallBack callback);

		void startScan();

		void stopScan();

	}

}
