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
}
