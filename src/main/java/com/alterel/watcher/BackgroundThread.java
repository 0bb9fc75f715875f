/*
 * Keeps one lazily started HandlerThread and its Handler for the whole process. Each static
 * accessor starts them on first use while holding the class lock, so the thread and handler are
 * created once and together.
 */
package com.alterel.watcher;

import android.os.Handler;
import android.os.HandlerThread;

import com.keniu.security.ContextHolder;

public class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;

    public BackgroundThread() {
        // Priority 0 is the default thread priority.
        super("BackgroundThread", 0);
    }

    private static void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            // getLooper waits until the started thread has prepared its looper, so the handler
            // posts to that thread.
            handler = new Handler(instance.getLooper());
        }
    }

    public static BackgroundThread getInstance() {
        BackgroundThread backgroundThread;
        synchronized (BackgroundThread.class) {
            ensureStarted();
            backgroundThread = instance;
        }
        return backgroundThread;
    }

    public static Handler getHandler() {
        Handler result;
        synchronized (BackgroundThread.class) {
            ensureStarted();
            result = handler;
        }
        return result;
    }

    public static void post(Runnable r) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.post(r);
        }
    }

    /**
     * Puts a priority change at the front of the queue, so it runs on this thread before pending
     * work; nothing is posted when skipThreadPriority is set.
     */
    public static void postPriority(boolean low) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            if (!ContextHolder.skipThreadPriority) {
                if (low) {
                    handler.postAtFrontOfQueue(new LowPriorityRunnable());
                } else {
                    handler.postAtFrontOfQueue(new DefaultPriorityRunnable());
                }
            }
        }
    }
}
