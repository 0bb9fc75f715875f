package com.alterel.scanengin;

/**
 * A unit of work run by a TaskBus: a scan or a clean pass that reports through its callback and
 * checks its controller for stop requests.
 */
public interface IScanTask {

    /**
     * Runs the task on the calling thread. Returns false when it ended early.
     */
    boolean scan(IScanTaskController controller);

    String getTaskName();

    void setCallback(IScanTaskCallback callback);
}
