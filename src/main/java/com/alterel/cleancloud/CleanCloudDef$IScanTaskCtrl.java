package com.alterel.cleancloud;

// 用于控制执行中的任务退出
public interface CleanCloudDef$IScanTaskCtrl {
    /**
     * Answers whether the task should stop now; tasks may poll it repeatedly while running.
     */
    boolean isCancelled();
}
