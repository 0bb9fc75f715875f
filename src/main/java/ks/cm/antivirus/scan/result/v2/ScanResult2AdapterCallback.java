package ks.cm.antivirus.scan.result.v2;

import android.app.Activity;
import android.content.Intent;

/**
 * Handed to each result item; lets it remove or update itself, report operations and reach the
 * host activity.
 */
public interface ScanResult2AdapterCallback {
	int ACTION_REPAIR = 0;
	int ACTION_DETAIL = 1;
	int ACTION_MORE = 2;

	void removeItem( ScanResultItem item );
    void updateItem( ScanResultItem item, boolean animate, int delay );
    public void reportOperation(ScanResultItem item, int type, int source, boolean detail);
    public Activity getActivity();
    public void handleResult( Intent data, final int action, Adapter2ScanResultCallback callback);
    boolean isRemoving();

    /** The item's row came into view. */
    void onItemShown(ScanResultItem item);

    /** The item was worked on; noNormal means it is no longer a problem and leaves the list. */
    void onItemProcessed(ScanResultItem item, boolean noNormal, int iconType);

    /** The user settled the item: way 1 ignored, 2 fixed. */
    void onItemResolved(ScanResultItem item, int iconType, int way, boolean nSource);

    void startActivityForResult(Intent intent, int requestCode, Adapter2ScanResultCallback scanCallback);

    boolean isActivityFinishing();
}
