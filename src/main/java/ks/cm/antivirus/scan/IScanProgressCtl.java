package ks.cm.antivirus.scan;

/**
 * Callers drive the scan and UI flags through setters. Progress is read back as a ScanSnapshot or
 * pushed to the registered IScanCallback.
 */
public interface IScanProgressCtl {
    /**
     * Plain ints, so nothing enforces the range. Valid states are 0 to 3 in this order.
     */
    int STATE_FIRST = 0;
    int STATE_SECOND = 1;
    int STATE_THIRD = 2;
    int STATE_FOURTH = 3;
    
    /**
     * Get scan snap shot
     * 
     * @return Scan snapshot
     */
    public ScanSnapshot getProgress();
    
    /**
     * Set observer for callbacks
     */
    public void registerCallback(IScanCallback callback);
    
    /**
     * Mark as now scanning or not
     * 
     * @param val Is scanning
     */
    public void setScanning(boolean val);
    
    /**
     * Is scan en-route been paused
     * 
     * @param val Is scan paused
     */
    public void setPaused(boolean val);
    
    /**
     * Is current scan operation been cancelled
     * 
     * @param val Is cancelled
     */
    public void setCancelled(boolean val);
    
    /**
     * Is current scan operation been finished
     * 
     * @param val Is finished
     */
    public void setFinished(boolean val);
    
    /**
     * Change scan activity visibility status
     * 
     * @param val Is visible
     */
    public void setVisible(boolean val);
    
    /**
     * Mark progress bar is animating or not
     * 
     * @param val Is animating
     */
    public void setAnimating(boolean val);
    
    /**
     * Mark scan result is showing or not
     * 
     * @param val Is showing result
     */
    public void setShowingResult(boolean val);
    
    /**
     * Scan result locker
     */
    public void setLocked(boolean val);
    
    /**
     * Scan progress controller callbacks
     */
    public interface IScanCallback {

        /**
         * Callback of scan state changed
         * 
         * @param state New state value
         */
        public void onScanStateChanged(boolean state);

        /**
         * Callback of progress changed
         * 
         * @param snapshot New progress
         */
        public void onProgressChanged(ScanSnapshot snapshot);

        /**
         * Callback of scan finished
         */
        public void onScanFinished();

    }
}
