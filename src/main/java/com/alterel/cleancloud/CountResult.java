/*
 * Carries a count together with a success flag.
 */
package com.alterel.cleancloud;

public class CountResult {
    public int count;
    public boolean success;
}
