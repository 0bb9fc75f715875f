/*
 * A cached response body, paired with the time it was stored in milliseconds.
 */
package com.alterel.cleancloud.core.falseproc;

class CacheEntry {
    long timestamp;
    byte[] data;
}
