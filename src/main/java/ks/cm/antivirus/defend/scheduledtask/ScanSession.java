/*
 * Runs at most one scan at a time through a bound scan engine connection and reports its outcome.
 * tryStart is synchronized: it answers RESULT_BUSY while scanning is set, and otherwise stores the
 * callback, type and mode and binds a new engine connection with an EngineBindCallback holding
 * this session; release unbinds and clears the flag. markStart saves a start time and a memory
 * baseline, and reportResult sends the elapsed time and memory growth and then zeroes the stored
 * start time, so the two belong around each scan in that order.
 */
package ks.cm.antivirus.defend.scheduledtask;

import android.content.Context;
import android.os.Debug;

import com.drarivik.common.kinfoc.KInfocClient;

import ks.cm.antivirus.apkscan.IApkScanUICallback;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.neweng.service.ScanEngineConnection;
import ks.cm.antivirus.report.ScheduledScanReport;

/**
 * 安全扫描任务
 * 
 * 
 */
class ScanSession {

    /**
     * 扫描引擎连接的session
     */
    private ScanEngineConnection scanSession = null;

    /**
     * 扫描引擎
     */
    IScanEngine scanEngine;

    /**
     * 是否正在扫描
     */
    boolean scanning = false;

    /**
     * 挂起的任务
     */
    byte pendingScanType = ScheduledTaskConstants.TYPE_NONE;

    /**
     * 回调监听
     */
    ScheduledTaskInterface.IScheduledTaskCallBack callback = null;

    /**
     * 扫描引擎回调函数
     */
    final IApkScanUICallback uiCallback = new ScheduledScanCallback(this);

    /**
     * 上报的扫描模式
     */
    short scanMode;
    /**
     * Results of the current scan whose signature is trusted.
     */
    int trustedCount;

    /**
     * 记录开始时的内存占用情况
     */
    private long memoryBaseline;

    /**
     * 执行安全扫描任务
     * 
     * @param aScanType 触发事件类型
     * @return 是否允许执行扫描
     */
    int startScan(final byte aScanType,
            final ScheduledTaskInterface.IScheduledTaskCallBack aCallBack) {

        return tryStart(aScanType, aCallBack);
    }

    /**
     * 释放扫描引擎！
     */
    void release() {
        // Unbinds and ends the session, so the next task is not turned away as busy.
        stopSession();
        scanning = false;
    }

    /**
     * 记录开始时间
     */
    final void markStart() {
        // A non-zero stored start time is left over from a scan that reportResult has not cleared;
        // it is reported first with result code 3 and the stored timestamp in the interval slot.
        long lastScanInterval = GlobalPref.getInstance().getScanStartTime();
        if (0 != lastScanInterval) {
            ScheduledScanReport report = new ScheduledScanReport((short)2, (short)3, lastScanInterval, 0);
            KInfocClient.getInstance(MobileDubaApplication.getInstance().getApplicationContext()).reportData(report.getTableName(), report.toString());
        }

        final long now = System.currentTimeMillis();
        GlobalPref.getInstance().setScanStartTime(now);

        final Debug.MemoryInfo mem = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mem);
        // Total PSS, in kilobytes, becomes the baseline that reportResult subtracts; the growth it
        // reports can be negative if the process shrank.
        memoryBaseline = mem.getTotalPss();
    }

    /**
     * 上报定时扫描结果
     *
     * @param isSuccess 扫描是否完成
     */
    final void reportResult(final boolean isSuccess) {

        Debug.MemoryInfo mem = new Debug.MemoryInfo();
        Debug.getMemoryInfo(mem);

        long memory = mem.getTotalPss() - memoryBaseline;

        // If the stored start time is 0, because markStart did not run or the result was already
        // reported, this becomes the current epoch time rather than a duration.
        long lastScanInterval = System.currentTimeMillis()
                - GlobalPref.getInstance().getScanStartTime();

        // Result codes sent: 2 for a finished scan, 1 otherwise; markStart uses 3 for a leftover
        // record.
        int result = 0;
        if (isSuccess) {
            result = 2;
        } else {
            result = 1;
        }

        ScheduledScanReport report = new ScheduledScanReport((short) 2, (short) result, lastScanInterval, memory).setScanMode(scanMode);

        KInfocClient.getInstance(MobileDubaApplication.getInstance()
                .getApplicationContext()).reportData(report.getTableName(), report.toString());

        // 上报后记录开始时间清0
        GlobalPref.getInstance().setScanStartTime(0);
    }

    /**
     * 执行安全扫描任务
     * 
     * @param aScanType 触发事件类型
     * @param aCallBack 回调函数
     * @return 是进入了排队，还是启动扫描
     * @see ScheduledTaskConstants#RESULT_OK
     * @see ScheduledTaskConstants#RESULT_ONE
     * @see ScheduledTaskConstants#RESULT_BUSY
     */
    private synchronized int tryStart(final byte aScanType,
            final ScheduledTaskInterface.IScheduledTaskCallBack aCallBack) {

        // Stays RESULT_ONE when idle but the application context is null, so nothing is bound and
        // scanning stays false.
        int ret = ScheduledTaskConstants.RESULT_ONE;
        if (scanning) {
            // 正在扫描
            ret = ScheduledTaskConstants.RESULT_BUSY;
        } else {
            // 空闲状态
            final Context context = MobileDubaApplication.getInstance()
                    .getApplicationContext();
            if (null != context) {
                // The flag is set before binding, inside the synchronized method, so any further
                // call is answered RESULT_BUSY until release clears it.
                scanning = true;
                callback = aCallBack;
                pendingScanType = aScanType;
                // The mode is the task's type: 1, the timed scan, is the one summed up.
                scanMode = aScanType;
                // Each start builds a fresh connection, constructed with the UpdateCheckThread
                // class name; stopSession drops it again.
                scanSession = new ScanEngineConnection(
                        UpdateCheckThread.class.getName());
                scanSession.bind(context, new EngineBindCallback(this));
                ret = ScheduledTaskConstants.RESULT_OK;
            }
        }

        return ret;
    }

    /**
     * 断开连接
     */
    private synchronized void stopSession() {

        // The null check makes repeated release calls unbind only once.
        if (null != scanSession) {
            scanSession.unbind();
            scanSession = null;
        }
    }
}
