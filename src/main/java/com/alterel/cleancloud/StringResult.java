/*
 * Carries a message string together with a success flag.
 */
package com.alterel.cleancloud;

public class StringResult {
    public String message;
    public boolean success;
}
