package com.alterel.scanengin;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A queue of scan or clean tasks run by one worker thread. State 0 is new, 1 running, 2 finished. The
 * bus controller is shared with every running task: stop, pause and resume reach them through it.
 */
public class TaskBus {

    /**
     * Hears the bus state changes and the tasks that a stopped bus skipped.
     */
    public interface ITaskBusCallback {
        void onStatusChanged(int oldState, int newState);

        void onTaskSkipped(IScanTask task);
    }

    final Queue<TaskRequest> queue = new ConcurrentLinkedQueue<TaskRequest>();
    final TaskController controller = new TaskController();
    volatile ITaskBusCallback listener = null;
    volatile int state = 0;
    Thread worker = null;

    /**
     * Starts the worker once; returns false when it was already started. The worker runs the
     * queued tasks one after the other and then moves the bus to state 2.
     */
    public boolean start() {
        synchronized (this) {
            if (worker != null) {
                return false;
            }
            // A stop left from an earlier run must not skip the new tasks.
            controller.markStopped();
            worker = new TaskBusWorker(this);
            if (listener != null) {
                listener.onStatusChanged(state, 1);
            }
            state = 1;
            worker.start();
            return true;
        }
    }

    public void setCallback(ITaskBusCallback callback) {
        this.listener = callback;
    }

    public boolean addTask(IScanTask task) {
        return addTask(task, 0, false);
    }

    public boolean addTask(IScanTask task, int timeoutMillis) {
        return addTask(task, timeoutMillis, false);
    }

    /**
     * Tasks are accepted until the bus has finished. A timeout of 0 runs the task on the worker
     * without limit.
     */
    public boolean addTask(IScanTask task, int timeoutMillis, boolean runNow) {
        if (task == null || timeoutMillis < 0) {
            return false;
        }
        synchronized (this) {
            if (state == 2) {
                return false;
            }
            queue.offer(new TaskRequest(this, task, timeoutMillis, runNow));
            return true;
        }
    }

    /** Asks the running tasks to stop; queued tasks are reported as skipped. */
    public void stop() {
        controller.markRunning();
    }

    public void cancel() {
        stop();
    }

    /** Holds the tasks until resume. */
    public void pause() {
        controller.suspendFor(0L);
    }

    /** Holds the tasks for at most millis (0: until resume). */
    public void pause(long millis) {
        controller.suspendFor(millis);
    }

    public void resume() {
        controller.markResumed();
    }

    /** Resumes after delayMillis; 0 resumes now. */
    public void resume(long delayMillis) {
        if (delayMillis > 0) {
            controller.suspendFor(delayMillis);
        } else {
            controller.markResumed();
        }
    }

    public synchronized boolean isStarted() {
        return worker != null;
    }

    public boolean isRunning() {
        return state == 1;
    }

    public boolean isBusy() {
        return state == 1;
    }

    public int getState() {
        return state;
    }
}
