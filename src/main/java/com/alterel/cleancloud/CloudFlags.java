/*
 * Integer flag constants: 1 marks enabled and 2 marks cached.
 */
package com.alterel.cleancloud;

public class CloudFlags {
    public static final int FLAG_CACHED = 2;
    public static final int FLAG_ENABLED = 1;
}
