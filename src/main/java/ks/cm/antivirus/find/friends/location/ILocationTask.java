package ks.cm.antivirus.find.friends.location;

/**
 * A task kept in the location observer's task queue.
 */
public interface ILocationTask {

    /**
     * Set the trigger that created the task.
     * @param source
     */
    public abstract void setSource(LocateTrigger source);

    /**
     * Set the action of the task.
     * @param action
     */
    public abstract void setAction(LocateAccuracy action);

    /**
     * Set the delay, in ms, until the task should run.
     * @param delay
     */
    public abstract void setDelay(long delay);

    /**
     * Set the priority of task.
     * @param priority
     */
    public abstract void setPriority(int priority);

    /**
     * Set the next run time of task.
     * @param nextrun
     */
    public abstract void setNextRunTime(long nextrun);

    /**
     * The observer treats a task as ready once the current time reaches getNextRunTime().
     */
    public abstract void run();

    /**
     * Return the next run time of task, in ms since the epoch.
     */
    public abstract long getNextRunTime();

    /**
     * Return the description that show the task in human understandable form.
     */
    public abstract String getDescription();

    /**
     * Return the source of task
     */
    public abstract LocateTrigger getSource();

    /**
     * Return the action of task
     */
    public abstract LocateAccuracy getAction();

    /**
     * Return the priority of task.
     */
    public abstract int getPriority();

    /**
     * Return the a new instance with same data;
     */
    public abstract ILocationTask copy();
}
