package ks.cm.antivirus.neweng;

import java.util.List;

import ks.cm.antivirus.apkscan.IApkScanInnerCallback;

public interface ScanInterface$IScan
{
	/**
	 * These are the state values ScanApkThread uses: 0 not started, 1 running, 2 paused, 3
	 * stopped.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_STOPPED = 3;

	public void startScan();

	/**
	 * Stop scanning
	 */
	public void stopScan();

    public void setScanDelay(long millisecond);

	/**
	 * 设置需要扫描的APK包名
	 * @param pkgs package names
	 */
	public void setPackageFilter(List<String> pkgs);

	/**
	 * 暂停扫描
	 */
	public void pauseScan();

	/**
	 *  Resume scanning
	 */
	public void resumeScan();

	public void setInnerCallback(IApkScanInnerCallback callback);

	/**
	 * 设置第二回调通道
	 * @param callback
	 */
	public void setInnerCallbackSecondary(IApkScanInnerCallback callback);

	/**
	 * In ScanApkImpl this sets the same field as setScanDelay.
	 */
	public void setTimeout(long ms);

	/**
	 * 设置回调
	 * @param callback
	 */
	public void setCallBack(ScanInterface$IScanCallBack callback);
}
