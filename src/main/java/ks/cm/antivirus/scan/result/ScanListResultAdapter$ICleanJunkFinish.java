package ks.cm.antivirus.scan.result;

/**
 * Callback when all operations of removing junk files is done.
 */
public interface ScanListResultAdapter$ICleanJunkFinish {
    public void onFinish();

    /**
     * Variant of onFinish that passes the item holder that was cleaned.
     */
    public void onFinishWithItem(ScanItemHolder itemHolder);
}
