package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Message 1 from LoadRiskyUrlsTask: the loading icon goes and the list shows the sites.
 */
class RiskyUrlDetailHandler2 extends Handler {

    final RiskyUrlDetailActivity2 activity;

    RiskyUrlDetailHandler2(RiskyUrlDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        if (activity.mLoadingView != null) {
            activity.mLoadingView.clearAnimation();
            activity.mLoadingView.setVisibility(View.GONE);
        }
        if (msg.obj instanceof List && activity.mListView != null) {
            activity.mAdapter = new RiskyUrlDetailAdapter2(activity, (List) msg.obj);
            activity.mListView.setAdapter(activity.mAdapter);
        }
    }
}
