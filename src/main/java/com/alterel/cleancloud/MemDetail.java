package com.alterel.cleancloud;

/**
 * What the cloud says about an app's memory use: the typical and the peak size in KB, and how
 * many samples they rest on.
 */
public class MemDetail {
    public int averageKb;
    public int peakKb;
    public int samples;
}
