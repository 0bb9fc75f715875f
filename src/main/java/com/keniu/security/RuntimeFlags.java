package com.keniu.security;

/**
 * Process-wide switches of the junk scan.
 */
public class RuntimeFlags {
    /** The standard junk scan runs its tasks one after another on a scheduler, not on a pool. */
    public static volatile boolean useScheduler = Runtime.getRuntime().availableProcessors() <= 1;
}
