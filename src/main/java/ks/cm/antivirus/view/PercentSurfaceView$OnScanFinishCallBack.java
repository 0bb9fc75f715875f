package ks.cm.antivirus.view;

public interface PercentSurfaceView$OnScanFinishCallBack {
    /**
     * Set through setScanFinishCallBack. It takes no arguments.
     */
    public void onScanFinish();
}
