/*
 * Creates threads whose names are the given prefix plus a running number. Each runnable is wrapped
 * in a PriorityRunnable, so it drops to the lowest priority before it runs.
 */
package com.alterel.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 线程创建工厂
 *
 */
public class NamedThreadFactory implements ThreadFactory {

    /**
     * 记录线程数
     */
    private final AtomicInteger threadCount = new AtomicInteger(1);

    /**
     * 线程名称前缀
     */
    private final String namePrefix;

    /**
     * 构造函数
     * 
     * @param namePrefix
     */
    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    /**
     * 创建线程
     * 
     * @param runnable
     */
    @Override
    public Thread newThread(Runnable runnable) {
        // The counter starts at 1, so the first thread made with prefix "scan" is named "scan
        // thread #1".
        return new Thread(new PriorityRunnable(this, runnable), namePrefix
                + " thread #" + threadCount.getAndIncrement());
    }

}
