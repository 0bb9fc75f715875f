package com.alterel.junk.engine;

/**
 * Values the engine reads from, and reports to, its owner by message type.
 */
public interface IEngineConfig {

    void onReportRawData(int messageType, long value);

    /**
     * Returns the owner's value for messageType, or defaultValue.
     */
    long onQueryRawData(int messageType, long defaultValue);
}
