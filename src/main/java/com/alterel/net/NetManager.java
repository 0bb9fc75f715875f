package com.alterel.net;

import java.util.LinkedList;

/**
 * Runs the market's image downloads on a few background threads, newest request first (the rows
 * on screen were asked for last). resume/refresh restart the workers after release.
 */
public class NetManager {
    private static final int THREADS = 3;
    private static final int MAX_PENDING = 64;

    private static final NetManager sInstance = new NetManager();

    private final LinkedList<Runnable> mPending = new LinkedList<Runnable>();
    private Thread[] mWorkers = null;
    private boolean mReleased = false;

    private NetManager() {
    }

    public static NetManager getInstance() {
        return sInstance;
    }

    /** Queues a download; past MAX_PENDING the oldest waiting one is dropped. */
    public synchronized void submit(Runnable task) {
        if (task == null) {
            return;
        }
        mPending.addFirst(task);
        while (mPending.size() > MAX_PENDING) {
            mPending.removeLast();
        }
        startWorkers();
        notifyAll();
    }

    /** Lets the workers take downloads again (after release, or when a list comes to rest). */
    public synchronized void resume() {
        mReleased = false;
        startWorkers();
        notifyAll();
    }

    public void refresh() {
        resume();
    }

    /** Drops the waiting downloads and ends the workers once their current one is done. */
    public synchronized void release() {
        mPending.clear();
        mReleased = true;
        mWorkers = null;
        notifyAll();
    }

    private void startWorkers() {
        if (mReleased || mWorkers != null) {
            return;
        }
        mWorkers = new Thread[THREADS];
        for (int i = 0; i < THREADS; i++) {
            mWorkers[i] = new Thread(new Worker(mWorkers), "NetManager-" + i);
            mWorkers[i].setPriority(Thread.MIN_PRIORITY);
            mWorkers[i].setDaemon(true);
            mWorkers[i].start();
        }
    }

    synchronized Runnable take(Thread[] generation) throws InterruptedException {
        while (true) {
            if (mWorkers != generation) {
                return null;
            }
            if (!mPending.isEmpty()) {
                return mPending.removeFirst();
            }
            wait();
        }
    }

    private class Worker implements Runnable {
        private final Thread[] generation;

        Worker(Thread[] generation) {
            this.generation = generation;
        }

        @Override
        public void run() {
            try {
                Runnable task;
                while ((task = take(generation)) != null) {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
            }
        }
    }
}
