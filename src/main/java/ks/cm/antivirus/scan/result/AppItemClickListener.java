package ks.cm.antivirus.scan.result;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an app of the safe-app list opens its details.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

    final SafeAppListActivity activity;

    AppItemClickListener(SafeAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < activity.safeApps.size()) {
            activity.showAppDialog(position);
        }
    }
}
