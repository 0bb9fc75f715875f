package ks.cm.antivirus.find.friends.location;

import java.util.ArrayList;

/**
 * The observer's task queue, in the order the tasks were added. All methods lock the list, so the
 * poll thread and the command handlers can use it at the same time.
 */
class TaskList {
    final LocationObserver observer;
    private final ArrayList<ILocationTask> tasks = new ArrayList<ILocationTask>();

    TaskList(LocationObserver observer) {
        this.observer = observer;
    }

    synchronized void addTask(ILocationTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    synchronized boolean removeTask(ILocationTask task) {
        return tasks.remove(task);
    }

    synchronized void clearTasks() {
        tasks.clear();
    }

    synchronized int getTaskCount() {
        return tasks.size();
    }

    /**
     * Null for an index out of range, which can happen when the queue shrank meanwhile.
     */
    synchronized ILocationTask getTask(int index) {
        return (index >= 0 && index < tasks.size()) ? tasks.get(index) : null;
    }

    /**
     * A copy of the queue, safe to walk while tasks are added or removed.
     */
    synchronized ILocationTask[] getTasks() {
        return tasks.toArray(new ILocationTask[tasks.size()]);
    }
}
