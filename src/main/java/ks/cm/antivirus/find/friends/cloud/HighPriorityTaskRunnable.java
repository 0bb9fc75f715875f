/*
 * Runs one HIGH-priority task on its own thread; unlike TaskRunnable it leaves runningCount
 * unchanged, so these tasks ignore the concurrency cap.
 */
package ks.cm.antivirus.find.friends.cloud;

class HighPriorityTaskRunnable implements Runnable {
    final FindFamilyTaskExecutorImpl executor;
    final IFindFamilyTask task;

    HighPriorityTaskRunnable(FindFamilyTaskExecutorImpl executor, IFindFamilyTask task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        this.executor.executeTask(task);
    }
}
