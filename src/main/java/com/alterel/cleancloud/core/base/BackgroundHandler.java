/*
 * Runs posted work on one background thread with its own looper, created on first use. The first
 * start, post or postDelayed creates the thread and its Handler under the instance lock. stop
 * clears every pending message and quits the looper, and a later post creates a fresh thread with
 * the same name. Each call copies the handler into a local under the lock and uses it outside, so
 * after a concurrent stop the call returns false or acts on the old handler rather than throwing.
 */
package com.alterel.cleancloud.core.base;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundHandler {

    private String threadName;
    private volatile HandlerThread workerThread;
    private volatile Handler handler;

    public BackgroundHandler(String name)
    {
        this.threadName = name;
    }

    /**
     * Returns null until the first start or post, and again after stop.
     */
    public Handler getHandler()
    {
        return handler;
    }

    public void start()
    {
        ensureThreadStarted();
    }

    public void stop()
    {
        if (workerThread == null)
            return;

        synchronized(this)
        {
            if (workerThread == null)
                return;

            // A null token matches every message, so the queue is emptied before the looper is
            // told to quit.
            handler.removeCallbacksAndMessages(null);
            workerThread.quit();

            handler = null;
            workerThread = null;
        }
    }

    public void cancelPending()
    {
        Handler tmpHandler = null;
        synchronized(this)
        {
            tmpHandler = handler;
        }

        if (tmpHandler != null)
        {
            tmpHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean post(Runnable processor)
    {
        ensureThreadStarted();

        Handler tmpHandler = null;
        synchronized(this)
        {
            tmpHandler = handler;
        }

        if (tmpHandler != null)
        {
            return tmpHandler.post(processor);
        }

        return false;
    }

    public boolean postDelayed(Runnable processor, long delayMillis) {
        ensureThreadStarted();
        Handler tmpHandler = null;
        synchronized (this) {
            tmpHandler = handler;
        }

        if (tmpHandler != null) {
            return tmpHandler.postDelayed(processor, delayMillis);
        }

        return false;
    }

    public void cancel(Runnable processor)
    {
        Handler tmpHandler = null;
        synchronized(this)
        {
            tmpHandler = handler;
        }

        if (tmpHandler != null)
        {
            tmpHandler.removeCallbacks(processor);
        }
    }

    private void ensureThreadStarted()
    {
        if (handler == null)
        {
            synchronized(this)
            {
                // The second check inside the lock keeps two racing callers from starting two
                // threads. getLooper waits until the new thread's looper exists, and the thread is
                // stored before the handler so a non-null handler always has its thread set.
                if (handler == null)
                {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    Looper looper = thread.getLooper();
                    Handler tmpHandler = new Handler(looper);

                    this.workerThread = thread;
                    this.handler = tmpHandler;
                }
            }
        }
    }
}
