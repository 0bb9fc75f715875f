/*
 * Mode codes: 1 is quick, 2 is deep.
 */
package com.alterel.cleancloud;

public class ResultType {
    public static final int MODE_DEEP = 2;
    public static final int MODE_QUICK = 1;
}
