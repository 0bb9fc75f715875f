/*
 * Starts address lookups for location entries that have no display address yet, pairing each
 * lookup with a two-second timeout. fetchAddress schedules an AddressTimeoutTask on its own daemon
 * Timer and queues an AddressFetchTask on a shared pool. The fetch task cancels that timer only
 * once it has an address with detail; otherwise the timeout writes its prompt after two seconds.
 */
package ks.cm.antivirus.find.friends.db;

import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ks.cm.antivirus.find.friends.LocationSource;

/**
 * Resolves addresses for location entries on a background thread pool.
 */
public class AddressFetcher {
    private static final int CORE_POOL_SIZE = 0;
    private static final int MIN_MAX_POOL_SIZE = 5;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * With an unbounded queue, ThreadPoolExecutor adds threads past the core size only when the
     * queue is full, so with a core of zero one worker usually drains tasks in order, ending after
     * 30 idle seconds.
     */
    private static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE);
    
    private static ThreadPoolExecutor executor;
    
    static {
        // Example: 4 processors give 8, above the floor of 5, so the maximum is 8; 2 processors
        // give 4, so the maximum becomes 5.
        int processors = Runtime.getRuntime().availableProcessors() * 2;
        int maxPoolSize = processors > MIN_MAX_POOL_SIZE ? processors : MIN_MAX_POOL_SIZE;
        ThreadFactory threadFactory = new AddressThreadFactory();
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE, maxPoolSize, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue, threadFactory);
    }
    
    public static void fetchAddress(final LocationSource friend, final FriendData location) {
        // Only location entries with an empty data3 are looked up; null or non-location entries
        // are ignored.
        if(location != null && location.getType() == FriendDataType.LOCATION && TextUtils.isEmpty(location.getData3())) {
            // A daemon timer does not keep the process alive while the timeout is pending.
            final Timer timer = new Timer(true);
            final AddressTimeoutTask timeoutTask = new AddressTimeoutTask(location);
            // The wrapper cancels the timer even if the timeout task throws, ending the timer's
            // thread; each timer serves one entry only.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        timeoutTask.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, 2 * 1000);
            executor.execute(new AddressFetchTask(location, friend, timer));
        }
    }
    
}
