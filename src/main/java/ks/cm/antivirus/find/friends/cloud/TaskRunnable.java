/*
 * Runs one queued task on its worker thread and counts it in the executor's static runningCount
 * while executeTask() runs; triggerExecutor() compares that count with its limit.
 */
package ks.cm.antivirus.find.friends.cloud;

class TaskRunnable implements Runnable {
    final FindFamilyTaskExecutorImpl executor;
    final IFindFamilyTask task;

    TaskRunnable(FindFamilyTaskExecutorImpl executor, IFindFamilyTask task) {
        this.executor = executor;
        this.task = task;
    }

    @Override
    public void run() {
        FindFamilyTaskExecutorImpl.runningCount ++;
        executor.log("execute RUNNUNG_COUNT " + FindFamilyTaskExecutorImpl.runningCount);

        this.executor.executeTask(task);
        // Decremented only after executeTask() returns, so the re-trigger that follows a callback
        // still sees this task counted.
        FindFamilyTaskExecutorImpl.runningCount --;
        executor.log("execute completed RUNNUNG_COUNT " + FindFamilyTaskExecutorImpl.runningCount);
    }
}
