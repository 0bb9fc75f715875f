package ks.cm.antivirus.applock.theme.ui;

import android.view.View;
import android.widget.AdapterView;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;

/**
 * A theme not yet installed (status bit 0) opens its store page; an installed one other than the
 * current theme is applied.
 */
class ThemeItemClickListener implements AdapterView.OnItemClickListener {
    final ThemeListActivity activity;

    ThemeItemClickListener(ThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.adapter == null) {
            return;
        }
        ITheme theme = (ITheme) activity.adapter.getItem(position);
        if (theme == null) {
            return;
        }
        if ((theme.getStatusFlags() & 1) != 0) {
            AppLockUtil.openPlayStore(theme.getPackageName());
            AppLockReport.reportTheme(2, theme.getPackageName(), 1);
        } else if (!theme.getPackageName().equals(AppLockPrefs.getInstance().getDisplayName())) {
            if (activity.themeManager.applyTheme(theme.getPackageName())) {
                activity.adapter.reloadThemes();
                activity.adapter.notifyDataSetChanged();
            }
            AppLockReport.reportTheme(1, theme.getPackageName(), 1);
        }
    }
}
