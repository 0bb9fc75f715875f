/*
 * Relays APK-file scan callbacks to a JunkScanEngine. Scanned paths and sizes are forwarded as
 * events when an event interface is set. onResult and onFinish both store the result's items in
 * the engine's apkFileItems, and onFinish also sends a completion event.
 */
package com.alterel.junk.engine;

class ApkFileCallback extends RequestCallbackAdapter {

    final JunkScanEngine engine;

    ApkFileCallback(JunkScanEngine e) {
        this.engine = e;
    }

    @Override
    public void onScanPath(String path) {
        super.onScanPath(path);

        if (engine.eventCommandInterface != null) {
            engine.eventCommandInterface.onJunkEvent(0, 0, 0, path);
        }
    }

    @Override
    public void onScanSize(long size) {
        super.onScanSize(size);

        if (engine.eventCommandInterface != null) {
            engine.eventCommandInterface.onJunkEvent(35, 0, 0, size);
        }
    }

    @Override
    public void onStart(IJunkRequest req) {
        super.onStart(req);
    }

    @Override
    public void onFinish(IJunkRequest req, IJunkResult result) {
        // Overwrites whatever onResult stored last.
        engine.apkFileItems = result.getItems();

        if (engine.eventCommandInterface != null) {
            engine.eventCommandInterface.onJunkEvent(25, 0, 0, null);
        }
    }

    @Override
    public void onResult(IJunkResult result) {
        engine.apkFileItems = result.getItems();
    }
}
