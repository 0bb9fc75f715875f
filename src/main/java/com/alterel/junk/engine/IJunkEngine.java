package com.alterel.junk.engine;

import com.drarivik.junk.model.BaseJunkItem;

/**
 * The junk scan and clean engine.
 */
public interface IJunkEngine {

    interface IEngineCallback {
        /** A scan or a clean pass has ended. */
        void onFinalCompleted();

        void onEngineStatus(int status);

        void onEngineMessage(int subType, int param);
    }

    void startScan();

    void pauseScan();

    void resumeScan();

    void cancelScan(boolean isExit);

    void startClean();

    void setRequest(IJunkRequest request);

    ScanState getState();

    void setCallback(IEngineCallback callback);

    void setEngineConfig(IEngineConfig config);

    void sendResultMessage(BaseJunkItem item);
}
