package ks.cm.antivirus.find.friends.impl;

import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.HashMap;

import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * To allow only ONE pending poll task per a friend, a {@link ServerPollingWorker} is required to manage task queue and task execution.
 */
public class ServerPollingWorker extends HandlerThread {

	/**
	 * Polls run this long after scheduling, on the uptime clock. 15000 ms is 15 s.
	 */
	private static final long pollDelayMs	= 15000L;
	private static final long pollTimeoutMs	= 10000L;
	
	private static ServerPollingWorker instance;
	private static Object lock = new Object();
	
	PollingHandler handler;
	HashMap<Long, PollRefreshTask> pendingTasks = new HashMap<Long, PollRefreshTask>();
	private boolean ready = false;

	public static ServerPollingWorker getInstance() {
		synchronized (lock) {
			// Reuses the worker while it reports ready; otherwise a new worker thread is created
			// and started.
			if (instance == null || !instance.isReady()) {
				instance = new ServerPollingWorker();
			}
			
			return instance;
		}
	}
	
	private ServerPollingWorker() {
		super("ServerPollingWorker");
		// start() must come before getLooper(), which waits until the thread's looper exists. The
		// handler then runs tasks on this worker thread.
		start();
		handler = new PollingHandler(this, getLooper());
		ready = true;
	}
	
	/**
	 * Schedule a poll for a given friend
	 * @param cancelable all concurrent operations are protected by synchronizing on the {@link PollCancelable},
	 * and its cancel flag is reset once a pending cancel has been handled.
	 */
	synchronized public void schedulePoll(FriendEntry friend, PollCancelable cancelable) {
		long friendId = friend.getId();
		// The pending-task lookup and the cancel flag are checked together under the cancelable's
		// lock.
		synchronized (cancelable) {
			cancelable.setWorker(this);
			PollRefreshTask t = pendingTasks.get(friendId);
			// At most one pending task per friend. A second request is dropped, unless the
			// cancelable is flagged; then the pending task is removed and the flag cleared.
			if (t != null) {
				// a task is already scheduled for the friend.
				// do not schedule the poll
				if (cancelable.isCancelled()) {
					handler.removeCallbacks(t);
					pendingTasks.remove(friendId);
					cancelable.setCancelled(false);
				}
				return;
			} else {
				// A cancel with nothing pending only clears the flag and schedules nothing.
				if (cancelable.isCancelled()) {
					// the task is not found, but it is desired to cancel,
					// then ignore.
					cancelable.setCancelled(false);
					return;
				}
			}
		}
		
		MobileDubaApplication c = MobileDubaApplication.getInstance();
		PollRefreshTask task = new PollRefreshTask(this, c, friend);
		pendingTasks.put(friendId, task);
		handler.postAtTime(task, SystemClock.uptimeMillis() + pollDelayMs);
	}
	
	public boolean isReady() {
		return ready;
	}
	
	/**
	 * To prevent from removing & scheduling a poll from different threads
	 */
	synchronized public void cancelPoll(long friendId) {
		// An id with no pending task is a no-op.
		Runnable r = pendingTasks.get(friendId);
		if (r != null) {
			handler.removeCallbacks(r);
		}
		pendingTasks.remove(friendId);		
	}
	
}
