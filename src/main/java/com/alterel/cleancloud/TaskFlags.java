/*
 * Level codes: 0 none, 1 low, 3 high; 2 is not defined.
 */
package com.alterel.cleancloud;

public class TaskFlags {
    public static final int LEVEL_HIGH = 3;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_NONE = 0;
}
