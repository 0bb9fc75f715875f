/*
 * Report level constants: 1 is low, 2 medium and 3 high.
 */
package com.alterel.cleancloud;

public class ReportLevel {
    public static final int LEVEL_HIGH = 3;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
}
