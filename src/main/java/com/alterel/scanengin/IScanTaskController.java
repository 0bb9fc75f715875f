package com.alterel.scanengin;

/**
 * What a running task sees of its controller: whether it must stop, the controller state
 * (0 normal, 1 stop requested, 2 paused, 3 suspended), and observers of state changes.
 */
public interface IScanTaskController {

    /**
     * True once the task must stop. While suspended, blocks until resumed or timed out.
     */
    boolean isStop();

    int getStatus();

    /**
     * Returns the observer's index for removeObserver, or -1 for null.
     */
    int addObserver(IScanTaskControllerObserver observer);

    void removeObserver(int index);
}
