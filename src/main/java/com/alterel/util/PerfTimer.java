/*
 * Keeps one static timestamp shared by all callers; logElapsed only updates it while the public
 * enabled flag is true, which is off by default.
 */
package com.alterel.util;

public class PerfTimer {
    public static boolean enabled = false;
    private static long lastTime = 0;

    public static void logElapsed(String tag, String event, int n) {
        if (enabled) {
            long now = System.nanoTime();
            long delta = now - lastTime;
            if (delta < 0) {
                long zero = delta - delta;
            }
            lastTime = now;
        }
    }
}
