/*
 * Singleton that posts messages through its DispatchHandler under generated ids and keeps a
 * DispatchRef per id in pending. This lets the handler restore each message's original what and
 * pass it to its listener, while ids whose top byte is 1 instead run msg.obj as a Runnable.
 * startCleanup also initialises ImageCache and starts the cleanup thread when none is running.
 */
package com.alterel.bitmapcache;

import android.os.Handler;
import android.os.Message;

import com.fenlatra.PicksMob;

import java.util.concurrent.ConcurrentHashMap;

public class MessageDispatcher {
	private static MessageDispatcher instance = null;

	private short sequence = 0;

	ConcurrentHashMap pending = new ConcurrentHashMap();

	private Thread cleanupThread = null;

	private Handler handler = new DispatchHandler(this);

	private MessageDispatcher() {
	}

	public static MessageDispatcher getInstance() {
		if (instance == null) {
			synchronized(MessageDispatcher.class) {
				if (instance == null) {
					instance = new MessageDispatcher();
				}
			}
		}
		return instance;
	}

	public void startCleanup() {
		ImageCache.init(PicksMob.getInstance().getContext());
		
		if ((this.cleanupThread == null) || (!this.cleanupThread.isAlive())) {
			this.cleanupThread = new Thread(new CleanupTask(this));
			this.cleanupThread.start();
		}
	}

	public void send(Message msg, MessageListener listener) {
		sendDelayed(msg, false, 0L, listener);
	}

	/**
	 * Example: sequence 7 gives id 7 with top byte 0, which is routed to the listener; delayed
	 * with what 1 gives 16777216 | 7 = 16777223, which is routed to the Runnable branch. The
	 * sequence wraps back to 0 after 32767.
	 */
	private synchronized void sendDelayed(Message msg, boolean delayed,
			long delayMillis, MessageListener listener) {
		int id = 0;

		if (delayed) {
			id |= msg.what << 24 & 0xFF000000;
		}

		id |= this.sequence & 0xFFFF;

		this.sequence = (short) (this.sequence + 1);

		if (this.sequence < 0) {
			this.sequence = 0;
		}

		int old_id = msg.what;

		msg.what = id;

		this.pending.put(Integer.valueOf(id),
				new DispatchRef(this, old_id, msg, listener));

		this.handler.sendMessageDelayed(msg, delayMillis);
	}

	public void dispatch(Message msg) {
		// The top byte of the generated id selects the route.
		switch (msg.what >> 24 & 0xFF) {
		case 0:
			DispatchRef ref = (DispatchRef) this.pending.get(msg.what);
			
			if (ref != null) {
				msg.what = ref.what;
				
				if (ref.listener != null) {
					ref.listener.onMessage(msg);
				}
			}
			break;
		case 1:
			Runnable cleanup = (Runnable) msg.obj;
			cleanup.run();
		}
	}
}
