package ks.cm.antivirus.find.friends.location;

import ks.cm.antivirus.find.friends.FamilyLogger;

/**
 * The observer's poll loop. Each round runs the tasks that are due, queues the follow-up each one
 * returns from copy(), sets an alarm for the next due task and waits on deviceLock until then (or
 * until a command wakes it). While the observer is stopped it waits on networkLock instead.
 */
class LocationThread extends Thread {
    private static final String TAG = "LocationThread";

    final LocationObserver observer;

    LocationThread(LocationObserver observer) {
        super("LocationObserver.Poll");
        this.observer = observer;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            try {
                if (!observer.started) {
                    synchronized (observer.networkLock) {
                        observer.networkLock.wait(LocationObserverUtils.DEFAULT_OBSERVE_INTERVAL_MS);
                    }
                    continue;
                }

                runReadyTasks();

                long wait = observer.computeNextWait(LocationObserverUtils.getObserveInterval());
                observer.scheduleAlarm(wait);
                synchronized (observer.deviceLock) {
                    observer.deviceLock.wait(wait);
                }
            } catch (InterruptedException e) {
                break;
            }
        }
        if (LocationObserverUtils.DEBUG_LOG) {
            LocationObserverUtils.logDebug(TAG, "poll thread ended");
        }
    }

    private void runReadyTasks() {
        ILocationTask[] ready = observer.getReadyTasks();
        if (ready == null) {
            return;
        }
        for (ILocationTask task : ready) {
            observer.taskQueue.removeTask(task);
            if (LocationObserverUtils.DEBUG_LOG) {
                LocationObserverUtils.logDebug(TAG, "run " + task.getDescription());
            }
            try {
                task.run();
            } catch (Exception e) {
                FamilyLogger.getInstance().logError("LocationThread, task " + task.getDescription(), e);
            }
            ILocationTask next = task.copy();
            if (next != null) {
                observer.taskQueue.addTask(next);
            }
        }
    }
}
