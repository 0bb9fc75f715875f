/*
 * Carries the outcome of a check: a success flag and an error code.
 */
package com.alterel.cleancloud;

public class CheckResult {
    public int errorCode;
    public boolean success;
}
