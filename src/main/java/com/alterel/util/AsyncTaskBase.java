/*
 * Queues TaskData items and runs them through the abstract runTask, with a worker thread created
 * and started the first time addItem is called. The run state and the two stop flags are read and
 * written only while holding mObj, and the queue is guarded by its own lock. The package-level
 * _wait blocks on mObj and popupData takes the oldest item. addItem, doneWhenEmpty and done wake a
 * blocked _wait through _notify, which only notifies in the WAIT or DONE state.
 */
package com.alterel.util;

import java.util.ArrayList;
import java.util.List;

public abstract class AsyncTaskBase {
	public static final String TAG = "AsynTaskBase";
	static final boolean DEBUG = false;

	AsyncTaskWorker mRunner = null;
	private List<TaskData> mItems = new ArrayList<TaskData>();
	private Object mObj = new Object();
	/**
	 * Starts at STATE_NO_INITED (0), so the first addItem is what moves the object to READY.
	 */
	private Integer mnState = 0;
	
	// 表示线程被外部停止（done方法），设置停止状态。
	private boolean mUserStopped = false;
	
	// 添加完所有的数据后，等待所有数据处理完成，自动退出线程。
	private boolean mExitWhenEmpty = false;
	
	final boolean isUserStopped() {
		synchronized (mObj) {
			return mUserStopped;
		}
	}
		
	private boolean isExitWhenEmpty() {
		synchronized (mObj) {
			return mExitWhenEmpty;
		}
	}

	private static final int STATE_NO_INITED = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_RUNNING = 2;
	private static final int STATE_WAIT = 3;
	private static final int STATE_DONE = 4;
	private static final int STATE_EXIT_WHEN_EMPTY = 5;
	
	/**
	 *  执行数据处理代码段
     */
	public abstract void runTask(TaskData data);
	
	/**
	 * 	 添加要处理的数据，添加完毕后，可以调用doneWhenEmpty方法，让异步线程到处理完数据后退出，以便系统资源回收 
     */
	public void addItem(TaskData data) {
		if (data != null) {
			// Starting the worker before queuing lets the first item create the thread; the item
			// is then queued and the notify reaches it if it is already waiting.
			fire();
			
			synchronized (mItems) {
				mItems.add(data);
			}
			
			_notify();
		}
	}
	
	/**
	 * 		结束数据添加，处理完数据以后，自动退出。
     */
	public void doneWhenEmpty() {
		mExitWhenEmpty = true;
		_notify();
	}
	
	/**
	 *    结束线程，不用再添加要处理的数据，也不再处理此线程剩下的数据。    
     */
	public void done() {
		setRunningState(STATE_DONE);
		_notify();
	}
	
	private void fire() {
		// A worker is only created from STATE_NO_INITED; READY is set before start so a second
		// addItem does not create another thread.
		if (getRunningState() == STATE_NO_INITED) {
			mRunner = new AsyncTaskWorker(this);
			setRunningState(STATE_READY);
			mRunner.start();
		}
	}
	
	private int getRunningState() {
		synchronized (mObj) {
			return mnState;
		}
	}
	
	final void setRunningState(int newState) {
		synchronized (mObj) {
			mnState = newState;
			
			// DONE also raises mUserStopped, and returning to NO_INITED clears both flags so the
			// object can start a new worker.
			if (newState == STATE_DONE) {
				mUserStopped = true;
			} else if (newState == STATE_NO_INITED) {
				// 初始化
				mUserStopped = false;
				mExitWhenEmpty = false;
			}
		}
	}
	
	/**
	 * @return 是否完成了一次等待
	 */
	final boolean _wait() {
		// Once stopped or told to exit when empty, it returns false at once, reporting that no
		// wait took place.
		if (isUserStopped() || isExitWhenEmpty()) {
			return false;
		}

		synchronized (mObj) {
			int newState = getRunningState();
			
			if (newState == STATE_READY
					|| newState == STATE_RUNNING) {
				// Locks are taken as mObj then mItems here, while addItem releases mItems before
				// _notify takes mObj, so the two never hold them in opposite order.
				synchronized (mItems) {
					if (mItems.size() > 0) {
						return true;
					}
				}
				// WAIT must be set before waiting, because _notify ignores every state except WAIT
				// and DONE.
				setRunningState(STATE_WAIT);
				
				try {
					mObj.wait();
					return true;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached after an interrupt or in any state other than READY or RUNNING.
		return false;
	}
	
	final TaskData popupData() {
		TaskData ret = null;

		synchronized (mItems) {
			if (mItems.size() > 0) {
				// Items leave from the front, so they are processed in the order they were added;
				// an empty queue yields null.
				ret = mItems.get(0);
				mItems.remove(0);
			}
		}
		
		return ret;
	}

	private void _notify() {
		int newState = getRunningState();

		if (STATE_WAIT == newState || STATE_DONE == newState) {
			synchronized (mObj) {
				mObj.notify();
			}
		}
	}
}
