package com.alterel.junkcleandata;

/**
 * Implemented by the caller passed to the JunkStandardScan constructor and stored there as
 * eventCallback.
 */
public interface JunkStandardScan$JunkEventCommandInterface {
    void handleCommand(int command, int msgId, int arg0, Object arg1);
}
