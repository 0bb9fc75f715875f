package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.AdapterView;

import ks.cm.antivirus.applock.util.AppLockReport;

/**
 * Shares the intruder photo (a snapshot of the photo frame) with the picked app.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShowPhotoActivity activity;

    ShareItemClickListener(ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= activity.shareTargets.size()) {
            return;
        }
        PhotoShareInfo info = activity.shareTargets.get(position);
        AppLockReport.reportPhoto(10, info.getPackageName(), 2);
        if (activity.drawingCacheBitmap == null) {
            activity.captureDrawingCache();
        }
        new SavePhotoThread(activity, true, info).start();
    }
}
