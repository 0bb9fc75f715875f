/*
 * Groups the contracts of the scan module: IScanCallBack receives start, progress and per-app
 * results, and IScanCtrl exposes mode bits and checks for first exam, cloud and rescan. IScan is
 * the start, stop, pause and resume lifecycle with filter, delay and callback setters, and IQuery
 * reads stored results, high-risk rules and digests.
 */
package ks.cm.antivirus.neweng;

import java.util.List;
import ks.cm.antivirus.apkscan.IApkScanInnerCallback;

public class ScanInterface
{

    public interface IScanCallBack
    {

    	public void onStart();

        /**
         * max and ms come with each result alongside the IApkResult itself.
         */
        public void onResult(IApkResult info, int max, float ms);

    	/**
    	 * 应用扫描进度
         * @param total
         */
        public void onProgress(int total);

    }

    /**
     * The mode values are single bits 9, 10 and 11 (512, 1024 and 2048), so one flags value can
     * hold several of them.
     */
    public interface IScanCtrl
    {

    	// 首次检测
    	public static final long MODE_FIRST_EXAM = 0x01L << 9;
    	// 云检测
    	public static final long MODE_CLOUD = 0x01L << 10;
    	// 重新检测
    	public static final long MODE_RESCAN = 0x01L << 11;

    	/**
    	 * 是否首次扫描
    	 */
    	public boolean isFirstExam();

    	/**
    	 * 是否是云检模式
    	 */
    	public boolean isCloudMode();

    	/**
    	 * 是否是重新检测
    	 */
    	public boolean isRescan();

    	/**
    	 * @return the flags
    	 */
    	public long getFlags();

    }

    public interface IScan
    {
    	/**
    	 * The same 0–3 meaning appears in ScanApkThread's state field: not started, running,
    	 * paused, stopped.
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

    	public void setTimeout(long ms);

    	/**
    	 * 设置回调
    	 * @param callback
    	 */
    	public void setCallBack(IScanCallBack callback);
    }

    /**
     * 查询操作
     */
    public interface IQuery
    {
    	/**
    	 * 获取包名对应的结果
    	 * @param pkg
    	 */
    	public IApkResult getResult(String pkg);

    	/**
    	 * 获取全部结果
    	 */
    	public List<IApkResult> getAllResults();

    	/**
    	 * 获取全部的高危列表
    	 */
    	public List<HighRiskInfo> getHighRiskInfos();

    	/**
    	 * 根据路径获取签名
    	 * @param path
    	 */
    	public String getDigestByPath(String path);
    }
}
