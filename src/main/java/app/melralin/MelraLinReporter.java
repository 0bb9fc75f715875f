/*
 * A singleton that takes per-APK scan results and logs the local adware result. When that result's
 * counter is positive, it asks the scan engine to load extended info asynchronously. The engine's
 * callback posts MSG_RESULT to a handler on the main looper, which then logs the package's local
 * and extended results. onApkResult is synchronized, and it creates the callback lazily once and
 * reuses it.
 */
package app.melralin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import ks.cm.antivirus.ExtMangement.ExtDownloadCallBack;
import ks.cm.antivirus.ExtMangement.ExtDownloadEvent;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IScanEngine;

public class MelraLinReporter
{

	/**
	 * Static nested class with an explicit owner reference, so it holds no implicit outer
	 * instance.
	 */
	private final static class ResultHandler extends Handler
	{
		final private MelraLinReporter owner;

		public ResultHandler(MelraLinReporter r, Looper i_looper)
		{
			super(i_looper);
			owner = r;
		}

		@Override
		public void handleMessage(Message i_msg)
		{
			if (i_msg != null)
			{
				if (i_msg.obj != null)
				{
					// Only MSG_RESULT messages with a non-null obj are handled. For those, obj
					// must be an ExtDownloadEvent or the cast throws.
					if (i_msg.what == MSG_RESULT)
					{

						ExtDownloadEvent download_rs = (ExtDownloadEvent) i_msg.obj;
						if (download_rs != null && download_rs.apkResult != null)
						{
							owner.logResult(download_rs.apkResult.getPackageName(),
									download_rs.apkResult.getLabel(), download_rs.apkResult.getAdwareResult());
							owner.logResultExt(download_rs.apkResult.getPackageName(),
									download_rs.apkResult.getLabel(), download_rs.apkResult.getAdwareResultExt());
						}
					}
				}
			}
			super.handleMessage(i_msg);
		}
	}

	private ExtDownloadCallBack callback = null;
	/**
	 * Bound to the main looper when the instance is built, so handleMessage runs on the main
	 * thread whatever thread the engine calls back on. The application instance must already exist
	 * before getInstance is first called.
	 */
	private Handler handler = new ResultHandler(this, MobileDubaApplication.getInstance().getApplicationContext().getMainLooper());

	private final static int MSG_RESULT = 0x01;

	private final static boolean DEBUG = ScanDebug.DEBUG;
	private final static String LOG_TAG = "MelraLinResultLog";

	private static MelraLinReporter instance = null;

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized MelraLinReporter getInstance()
	{
		if (instance == null)
		{
			instance = new MelraLinReporter();
		}
		return instance;
	}

	private MelraLinReporter()
	{

	}

	private void log(String headMsg, String bodyMsg)
	{
	}

	private void logResult(String packageName, String label, BehaviorCodeInterface.IAdwareResult result)
	{
	}

	private void logResultExt(String packageName, String label, AdwareInterface.IAdwareResultExt result)
	{
	}

	public synchronized void onApkResult(IScanEngine engine, IApkResult apkResult)
	{
		// Skips null inputs and results with no package name.
		if (engine == null || apkResult == null || TextUtils.isEmpty(apkResult.getPackageName()))
		{
			return;
		}

		/* Get Local Result */
		BehaviorCodeInterface.IAdwareResult result = apkResult.getAdwareResult();
		if (result != null)
		{
			logResult(apkResult.getPackageName(), apkResult.getLabel(), result);

			/* Get Cloud Result */
			if (result.getCounter() > 0)
			{
				if (callback == null)
				{
					callback = new ExtDownloadCallBack(handler, MSG_RESULT);
				}
				try
				{
					// A RemoteException is ignored, so that package gets no extended result.
					engine.loadExtInfo(apkResult.getPackageName(), callback, 0);
				}
				catch (RemoteException e)
				{
				}
			}
		}
	}

}
