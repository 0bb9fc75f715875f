package ks.cm.antivirus.antiharass.interfaces;

/**
 * scan callback for displaying progress
 * 
 */
public interface IScanCallback {
	
    public void onStart();

    /**
     * AddBlackThread counts progress from zero, so its last call has progress = total - 1.
     */
    public void onProgress(int total, int progress);

    public void onFinish(boolean isCanceled);
}
