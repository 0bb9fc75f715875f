/*
 * Holds the result of one cloud query: CPU usage bytes, error and status flags, message and id,
 * scan time, total count and optional display text.
 */
package com.alterel.cleancloud;

public class CloudResult {
	public byte maxCpuUsage; // 最大CPU占用率
	public byte avgCpuUsage; // 平均CPU占用率
    /**
     * Starts at -1, so a result whose code was never set can be told apart from code 0.
     */
    public int errorCode = -1;

    public boolean hasCache;
    public boolean hasUpdate;
    public boolean hasWarning;
    public boolean isCompleted;
    public boolean langMismatch; // 清理结果是否是语言不匹配的结果
    public boolean resultHasError;
    public String resultMessage;
    public int resultId;

    public int scanTime;
    public ResultDescription showInfo;
    public int totalCount;

    @Override
    public String toString() {
        return "[mResultLangMissmatch:" + langMismatch + ", " + "mMaxCPUUsage:" + maxCpuUsage +
               ", " + "mAvgCPUUsage:" + avgCpuUsage + ", " + "mShowInfo:" +
               (showInfo == null ? "" : showInfo.toString()) + "]";
    }
}
