/*
 * Coordinates app scans behind ScanInterface.IScan. Whether cloud checks are allowed is decided
 * once in the constructor from the auto-cloud preference and the network state. startScan passes
 * scanDelay, which setScanDelay and setTimeout both set, to ScanFlags, whose mode checks choose
 * one path: a first-exam thread over all installed packages, a cloud cache-update thread, or a
 * synchronous single-package cloud scan on ScanApkThread. stopScan cancels whichever threads exist
 * and drops them. The two inner callbacks are swapped under their own locks, so readers can
 * synchronize on the same objects.
 */
package ks.cm.antivirus.neweng;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import ks.cm.antivirus.apkscan.IApkScanInnerCallback;
import ks.cm.antivirus.common.utils.InstalledAppsHelper;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.neweng.db.ScanDbManager;
import ks.cm.antivirus.utils.NetworkUtils;

public class ScanApkImpl implements ScanInterface.IScan
{

	ScanDbManager scanner;
	private ScanApkThread scanThread;
	final Context context;
	private List<String> packageFilter;
	private long scanDelay = 0;
	ScanInterface.IScanCallBack callBack;
	int scanIndex;
	boolean syncMode = false;
	private ApkExamThread firstExamTask;
	private CacheUpdateThread cloudTask;
	// 是否进行云扫描
	private boolean cloudEnabled = true;
	// 是否是首次检查
	private boolean firstExam = false;
	// innerCallback 的锁
	final byte[] queryLock = new byte[0];
	IApkScanInnerCallback innerCallback;
	// 首次检查线程的回调
	private final IApkScanImplInnerCallback scanCallback = new InnerCallbackForwarder(this);
	// 云检测线程的回调
	private final IApkScanImplInnerCallback cloudCallback = new ScanApkCallbackAdapter(this);
	// innerCallbackSecondary 的锁
	final byte[] callbackLock = new byte[0];
	IApkScanInnerCallback innerCallbackSecondary;

	public ScanApkImpl(Context context)
	{
		this.context = context;
		initCloudEnabled();
	}

	public ScanApkImpl(Context context, boolean firstexam)
	{
		this.context = context;
		this.firstExam = firstexam;
		initCloudEnabled();
	}

	@Override
	public void setCallBack(ScanInterface.IScanCallBack callback)
	{
		callBack = callback;
	}

	/**
	 * Reports the total through onProgress before scanning starts. Asynchronous mode sends size −
	 * 1 and sync mode sends size, so 5 packages give 4 and 5. A null list counts as 0.
	 */
	private void startScan(List<PackageInfo> infos)
	{
		if (callBack != null)
		{
			scanIndex = 0;
			int size = infos != null ? infos.size() : 0;
			if (!syncMode)
			{
				callBack.onProgress(size - 1);
			} else
			{
				callBack.onProgress(size);
			}
		}
		scanThread = new ScanApkThread(context, infos, new ApkScanCallback(this), cloudEnabled);
		if (syncMode)
		{
			try
			{
				// Starting the thread while holding this lock means a notify from the scan side
				// cannot run until wait has released it. The call returns only after a notify on
				// this object or an interruption.
				synchronized (this)
				{
					scanThread.start();
					this.wait();
				}
			} catch (InterruptedException e)
			{
			}
		} else
		{
			scanThread.start();
		}
	}

	@Override
	public void setScanDelay(long ms)
	{
		scanDelay = ms;
	}

	@Override
	public void pauseScan()
	{
		// Both checks make pause and resume do nothing before a scan starts, after it ends or
		// after stopScan has cleared the thread.
		if (this.scanThread != null && scanThread.isAlive())
		{
			scanThread.pauseThread();
		}
	}

	@Override
	public void resumeScan()
	{
		if (this.scanThread != null && scanThread.isAlive())
		{
			scanThread.resumeThread();
		}
	}

	@Override
	public void setPackageFilter(List<String> filter)
	{
		this.packageFilter = filter;
	}

	public boolean isCloudEnabled()
	{
		return cloudEnabled;
	}

	/**
	 * 拼装需要处理的应用数据
	 *
	 * @return
	 */
	private List<PackageInfo> buildPackageList(ScanInterface.IScanCtrl param)
	{
		// Only cloud mode fills the list, and then with just the first filtered package. With no
		// filter the method returns null, and if the package lookup fails the list stays empty.
		// Other modes get an empty list.
		PackageManager em = context.getPackageManager();
		List<PackageInfo> ilist = new ArrayList<PackageInfo>();
		List<PackageInfo> infos = ilist;
		if (param.isCloudMode())
		{
			if (this.packageFilter == null || this.packageFilter.size() == 0)
			{
				return null;
			} else
			{
				String name = this.packageFilter.get(0);
				try
				{
					infos.add(em.getPackageInfo(name, 0));
				} catch (Exception e)
				{
				}
				return infos;
			}
		}
		return infos;
	}

	public List<PackageInfo> getPackages()
	{
		List<PackageInfo> infos;
		// Any failure while listing installed apps gives an empty list instead of an exception.
		// getInstalledPackages below does not catch.
		try
		{
			context.getPackageManager();
			infos = InstalledAppsHelper.getInstance().getInstalledPackages(context, 0);
		} catch (Exception e)
		{
			infos = new ArrayList<PackageInfo>();
		}
		return infos;
	}

	public List<PackageInfo> getInstalledPackages()
	{
		return InstalledAppsHelper.getInstance().getInstalledPackages(context, 0);
	}

	private void initCloudEnabled()
	{
		// The preference off or no network disables cloud. On a mobile connection the result
		// follows NetworkUtils.isAvailable, and any other connected network enables it.
		if (GlobalPref.getInstance().isAutoCloudScan())
		{
			// 如果连接网络，则扫描否则返回
			if (!NetworkUtils.isNetworkConnected(context))
			{
				cloudEnabled = false;
			} else
			{
				// 如果是流量连接, 则只有在设定流量的情况下扫描
				if (NetworkUtils.isMobileConnected(context))
				{
					if (NetworkUtils.isAvailable())
					{
						cloudEnabled = true;
					} else
					{
						cloudEnabled = false;
					}
				} else
				{
					cloudEnabled = true;
				}
			}
		} else
		{
			cloudEnabled = false;
		}
	}

	@Override
	public void setInnerCallback(IApkScanInnerCallback callback)
	{
		synchronized (queryLock)
		{
			this.innerCallback = callback;
		}
	}

	@Override
	public void setInnerCallbackSecondary(IApkScanInnerCallback callback)
	{
		synchronized (this.callbackLock)
		{
			this.innerCallbackSecondary = callback;
		}
	}

	@Override
	public void setTimeout(long timeout)
	{
		this.scanDelay = timeout;
	}

	private void saveFirstExamData(List<PackageInfo> pkgs)
	{
		long last = GlobalPref.getInstance().getFirstExamReportTime();
		// Runs at most once per 24 hours (86,400,000 ms). Within that, only a draw of 5 out of
		// 0–99 starts the reporter thread, about a 1% chance. The timestamp is updated either way,
		// so a miss also waits another day.
		if (System.currentTimeMillis() - last > 24 * 60 * 60 * 1000)
		{
			int value = new Random().nextInt(100);
			if (value == 5)
			{
				Thread t = new AppExistReporter(this, pkgs);
				t.setName("ScanApkImpl:reportFirstExamData");
				t.start();
				GlobalPref.getInstance().updateFirstExamReportTime();
			} else
			{
				GlobalPref.getInstance().updateFirstExamReportTime();
			}
		}
	}

	@Override
	public void startScan()
	{
		ScanInterface.IScanCtrl param = new ScanFlags(scanDelay);
		if (param.isFirstExam())
		{
			startFirstExam(getPackages());
			try
			{
				saveFirstExamData(getPackages());
			} catch (Exception e)
			{
			}
		} else if (param.isRescan())
		{
			startCloudScan();
			try
			{
				saveFirstExamData(getPackages());
			} catch (Exception e)
			{
			}
		} else if (param.isCloudMode())
		{
			// The cloud path runs synchronously, so this call blocks inside startScan(List) until
			// the scan side notifies.
			syncMode = true;
			startScan(buildPackageList(param));
		}
	}

	@Override
	public void stopScan()
	{
		// Each task is nulled after cancelling so a later pause, resume or stop sees nothing to
		// act on.
		if (this.scanThread != null)
		{
			scanThread.stopThread();
			scanThread = null;
		}
		if (this.firstExamTask != null)
		{
			firstExamTask.cancel();
			firstExamTask = null;
		}
		if (this.cloudTask != null)
		{
			cloudTask.cancel();
			cloudTask = null;
		}
	}

	private void startFirstExam(List<PackageInfo> param)
	{
		// Null or empty input starts nothing, and no progress is reported.
		if (!(param == null || param.isEmpty()))
		{
			this.scanCallback.onProgress(param.size() - 1);
			firstExamTask = new ApkExamThread(context, param, scanCallback, cloudEnabled, firstExam);
			firstExamTask.start();
		}
	}

	private void startCloudScan()
	{
		// With cloud disabled the rescan path does nothing at all.
		if (cloudEnabled)
		{
			cloudTask = new CacheUpdateThread(context, cloudCallback, cloudEnabled);
			cloudTask.start();
		}
	}

	public interface IApkScanImplInnerCallback {

	    public void onStart();

	    public void onProgress(int finished);

	    public void onPackage(String packages);

	    public void onResult(final ApkResultImpl result);

	    public void onFinish();
	}
}
