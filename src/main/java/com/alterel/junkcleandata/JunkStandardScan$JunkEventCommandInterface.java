/*
 * Receives junk events as a message code, two int arguments and an object.
 */
package com.alterel.junkcleandata;

public interface JunkStandardScan$JunkEventCommandInterface {
    void onJunkEvent(int what, int arg1, int arg2, Object obj);
}
