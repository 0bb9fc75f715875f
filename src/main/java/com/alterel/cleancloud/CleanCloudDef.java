/*
 * Holds the result key, the default value and the cancel check for scan tasks.
 */
package com.alterel.cleancloud;

public class CleanCloudDef {

    public static final String CC_RESULT_KEY = "cc_r";
    public static final String DEFAULT_VALUE = "0";

    // 用于控制执行中的任务退出
    public interface IScanTaskCtrl {
        boolean isCancelled();
    }
}
