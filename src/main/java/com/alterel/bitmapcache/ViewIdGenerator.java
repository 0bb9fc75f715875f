package com.alterel.bitmapcache;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out process-wide unique, increasing ids. A screen or view tags the images it loads with
 * one, so ImageCache.trimToLevel can later release exactly those.
 */
public class ViewIdGenerator {
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public static int nextId() {
        int id = sNextId.getAndIncrement();
        if (id <= 0) {
            // wrapped past Integer.MAX_VALUE: ids stay positive
            sNextId.set(2);
            id = 1;
        }
        return id;
    }

    public static int next() {
        return nextId();
    }

    public static int generate() {
        return nextId();
    }
}
