/*
 * Plain result holder filled by computeUpdateDecision and read by runUpdateCheck.
 */
package com.alterel.cleancloud.core;

class UpdateDecision
{
    boolean shouldRun;
    boolean immediate;
    boolean isAllowed;
    long delayMs;
}
