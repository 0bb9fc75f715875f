package com.alterel.junk.engine;

/**
 * Asks the engine for one junk category; its callback hears the scan of that category.
 */
public interface IJunkRequest {

    interface IRequestCallback {
        void onStart(IJunkRequest request);

        void onFinish(IJunkRequest request, IJunkResult result);

        void onResult(IJunkResult result);

        void onScanPath(String path);

        void onScanSize(long size);
    }

    JunkType getType();

    IRequestCallback getCallback();
}
