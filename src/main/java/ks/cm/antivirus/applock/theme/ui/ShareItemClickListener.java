package ks.cm.antivirus.applock.theme.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Shares the promotion with the picked app and closes the share grid.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final PromoteThemeActivity activity;

    ShareItemClickListener(PromoteThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.shareTargets.size()) {
            return;
        }
        activity.shareTo(activity.shareTargets.get(position));
        activity.toggleShareLayout();
    }
}
