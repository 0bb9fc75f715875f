/*
 * Wraps a task for NamedThreadFactory: it sets the current thread to Android's lowest priority and
 * then runs the wrapped task.
 */
package com.alterel.util;

/**
 * 在执行任务前设置线程优先级
 *
 */
class PriorityRunnable implements Runnable {

    /**
     * 线程创建工厂
     */
    final NamedThreadFactory factory;

    /**
     * 被代理执行的任务
     */
    final Runnable delegate;

    /**
     * 构造函数
     * 
     * @param factory
     * @param delegate
     */
    PriorityRunnable(NamedThreadFactory factory, Runnable delegate) {
        this.factory = factory;
        this.delegate = delegate;
    }

    /**
     * 执行，设置线程优先级
     */
    @Override
    public void run() {
        // setThreadPriority changes the calling thread, so it has to run here on the new thread
        // and not in the factory.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        delegate.run();
    }
}
