package com.drarivik.common.kinfoc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.PackageUtils;

/**
 * Process-wide report client. Each record is an event (table) name and a "key=value&..." string;
 * it goes out as one HTTP POST to the server that kctrl.dat names for the event's priority.
 * Records queue on a one-thread pool that holds them while reporting is off (see
 * PausableThreadPool and StateSwitchThread).
 */
public class KInfocClient {

	/** Guards reportEnabled; pool workers wait on it while reporting is off. */
	static final Object reportLock = new Object();
	static boolean reportEnabled = false;

	private static final int MAX_QUEUED = 500;
	private static final long SYNC_POST_TIMEOUT_MS = 60 * 1000L;

	private static KInfocClient sInstance;

	private final Context mContext;
	private final ControlConfig mConfig;
	private final IHttpPoster mPoster = new KHttpPoster();
	private final ThreadPoolExecutor mPool;

	private int mUserFlag = 0;
	private int mPackageFlag = 0;
	private long mActiveType = 0;

	private KInfocClient(Context context) {
		mContext = context;
		mConfig = new ControlConfig(context, null);
		mPool = new PausableThreadPool(this, 1, 1, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(MAX_QUEUED));
		// A full queue drops its oldest record rather than blocking the caller.
		mPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	public static synchronized KInfocClient getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new KInfocClient(context.getApplicationContext());
			switchState();
		}
		return sInstance;
	}

	public static KInfocClient getInstance() {
		return getInstance(MobileDubaApplication.getInstance().getApplicationContext());
	}

	/**
	 * Creates the client for this process and decides, from the user's setting, whether records
	 * are sent.
	 */
	public static void init() {
		getInstance();
		switchState();
	}

	/** Re-reads canReport on a new thread and turns reporting on or off to match. */
	static void switchState() {
		StateSwitchThread thread = new StateSwitchThread();
		thread.setName("KInfocClient:stateSwitch");
		thread.start();
	}

	/** True once the client of this process has been created. */
	public static synchronized boolean isReady() {
		return sInstance != null;
	}

	/** Records are sent only while the user takes part in the user experience programme. */
	public static boolean canReport() {
		return GlobalPref.getInstance().isIntlSettingJoinUserExperience();
	}

	/** Whether a failed post of this event goes to the crash reporter (kctrl.dat decides). */
	public static boolean isErrorReportEnabled(String event) {
		KInfocClient client;
		synchronized (KInfocClient.class) {
			client = sInstance;
		}
		return client != null && client.mConfig.isErrorReportEnabled(event);
	}

	public Context getApplicationContext() {
		return mContext;
	}

	/** Queues one record. */
	public void reportData(String event, String data) {
		if (TextUtils.isEmpty(event) || TextUtils.isEmpty(data)) {
			return;
		}
		mPool.execute(new AsyncReportTask(this, event, data));
	}

	/**
	 * Queues one record; with sync set, the listener is told whether the server took it.
	 */
	public void reportData(String event, String data, boolean sync, AppLockReport.ReportListener listener) {
		if (TextUtils.isEmpty(event) || TextUtils.isEmpty(data)) {
			return;
		}
		mPool.execute(new AsyncReportCallbackTask(this, event, data, sync, listener));
	}

	/** Sends one record at once on its own thread, past the queue. */
	public void reportDataNow(final String event, final String data) {
		if (TextUtils.isEmpty(event) || TextUtils.isEmpty(data) || !canReport()) {
			return;
		}
		postData(event, data, false);
	}

	public void setUserFlag(int flag) {
		mUserFlag = flag;
	}

	public void setPackageFlag(int flag) {
		mPackageFlag = flag;
	}

	public void setActiveType(long type) {
		mActiveType = type;
	}

	public void reportActive() {
		reportData("cmsecurity_active", "type=" + mActiveType);
	}

	public void reportMainData() {
		reportData("cmsecurity_maindata", buildMainData());
	}

	public void reportInstall() {
		reportData("cmsecurity_install", buildInstallData());
	}

	/**
	 * Sends the install record now and waits for the server's answer.
	 * @return whether the server took it
	 */
	public boolean report() {
		if (!canReport()) {
			return false;
		}
		return postData("cmsecurity_install", buildInstallData(), true);
	}

	/**
	 * Posts one record. An async post returns true once it is started; a sync post waits (at most
	 * a minute) and returns whether the server replied result=1.
	 */
	boolean postData(String event, String data, boolean sync) {
		PostData post = new PostData(event, toBytes(buildCommon() + "&" + data));
		String url = mConfig.getServerAddress(event);
		if (!sync) {
			mPoster.httpPost(post, url, null);
			return true;
		}
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] result = new boolean[1];
		mPoster.httpPost(post, url, new IHttpPoster.OnResultListener() {
			@Override
			public void onSuccess(long time, PostData data) {
				result[0] = true;
				done.countDown();
			}

			@Override
			public void onFailure(PostData data) {
				result[0] = false;
				done.countDown();
			}
		});
		try {
			done.await(SYNC_POST_TIMEOUT_MS, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return result[0];
	}

	private static byte[] toBytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/** Fields sent with every record. */
	private String buildCommon() {
		Locale locale = Locale.getDefault();
		StringBuilder sb = new StringBuilder();
		sb.append("product=").append(mConfig.getProduct());
		sb.append("&uuid=").append(InfocCommonUtils.getPaddedId32(mContext));
		sb.append("&ver=").append(PackageUtils.getVersionCode(mContext));
		sb.append("&channel=").append(InfocCommonUtils.getChannel(mContext));
		sb.append("&net=").append(InfocCommonUtils.getNetworkType(mContext));
		sb.append("&lang=").append(locale.getLanguage()).append('_').append(locale.getCountry());
		return sb.toString();
	}

	private String buildMainData() {
		StringBuilder sb = new StringBuilder();
		sb.append("mcc=").append(nonNull(InfocCommonUtils.getSimMcc(mContext)));
		sb.append("&mnc=").append(nonNull(InfocCommonUtils.getSimMnc(mContext)));
		sb.append("&osver=").append(Build.VERSION.SDK_INT);
		sb.append("&brand=").append(nonNull(Build.BRAND));
		sb.append("&model=").append(nonNull(Build.MODEL));
		sb.append("&netstate=").append(InfocCommonUtils.getNetworkState(mContext));
		return sb.toString();
	}

	private String buildInstallData() {
		StringBuilder sb = new StringBuilder();
		sb.append("userflag=").append(mUserFlag);
		sb.append("&pkgflag=").append(mPackageFlag);
		sb.append("&osver=").append(Build.VERSION.SDK_INT);
		sb.append("&model=").append(nonNull(Build.MODEL));
		sb.append("&rawchannel=").append(InfocCommonUtils.getChannelFromRaw(mContext));
		return sb.toString();
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
