/*
 * Applies the list built by TrustListLoader on the thread of the handler's looper. An empty list
 * hides the list and shows the empty view. A non-empty one shows the list and the edit button and
 * hands the items to the adapter.
 */
package ks.cm.antivirus.scan.trust;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

import ks.cm.antivirus.neweng.IApkResult;

class ResultHandler extends Handler {
    final ScanTrustActivtiy activity;

    ResultHandler( ScanTrustActivtiy activity ){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // Value 1 matches MSG_LOAD_RESULT and the message TrustListLoader sends; msg.obj must then
        // be an ArrayList of IApkResult.
        case 1:
            ArrayList<IApkResult> result = (ArrayList<IApkResult>) msg.obj;
            if (result.size() == 0) {
                activity.trustList.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.rightButton.setVisibility(View.VISIBLE);
                activity.trustList.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
                // The adapter keeps this same list object, so later removals in the activity
                // change it directly.
                activity.adapter.setResults(result);
                activity.adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }
}
