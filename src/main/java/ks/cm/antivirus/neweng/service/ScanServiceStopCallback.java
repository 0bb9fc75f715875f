/*
 * ExitTiming stop callback that unregisters the service from ScanServiceManager, then stops it.
 */
package ks.cm.antivirus.neweng.service;

class ScanServiceStopCallback implements ExitTiming.IStopCallBack {
    final ScanService service;

    ScanServiceStopCallback(ScanService service) {
        this.service = service;
    }

    @Override
    public void onStop() {
        ScanServiceManager.getInstance(this.service).unregister();
        // -1 means no start id was recorded; stopSelf(startId) stops only if that id is the latest
        // start request.
        if (this.service.startId != -1)
        {
            this.service.stopSelf(this.service.startId);
        } else
        {
            this.service.stopSelf();
        }
    }
}
