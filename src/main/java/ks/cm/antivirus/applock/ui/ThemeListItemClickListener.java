/*
 * Applies or fetches a theme tapped in the theme list. A theme whose status flags have bit 0 set
 * opens its store page and closes the list. Any other theme not already in use is applied, may
 * show the promotion dialog, tells the listener the list is done and is reported. Tapping the
 * current theme, or a null item or adapter, does nothing.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.AdapterView;

import ks.cm.antivirus.applock.theme.interfaces.ITheme;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;

/**
 * Event listener for item selections in ThemeListDialog
 */
class ThemeListItemClickListener implements AdapterView.OnItemClickListener {

    final AppLockDialogFactory.ThemeListDialog dialog;
    
    ThemeListItemClickListener(AppLockDialogFactory.ThemeListDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (dialog.adapter != null) {
            ITheme theme = (ITheme) dialog.adapter.getItem(position);
            if (theme != null) {
                // Bit 0 of the flags picks the store path: flags 3 give 3 & 1 = 1, while flags 2
                // give 0 and fall through to applying.
                if ((theme.getStatusFlags() & 1) != 0) {
                    AppLockUtil.openPlayStore(theme.getPackageName());
                    AppLockReport.reportTheme(2, theme.getPackageName(), 1);
                    dialog.dismiss2();
                } else if (!theme.getPackageName().equals(AppLockPrefs.getInstance().getDisplayName())) {
                    // The list is redrawn only when applyTheme reports success; the steps below
                    // run either way.
                    if (dialog.themeManager.applyTheme(theme.getPackageName())) {
                        dialog.adapter.notifyDataSetChanged();
                    }
                    if(ThemeFeatureGate.isEnabled()) {
                        // ThemeActivityListenerAdapter closes this theme list when the promotion
                        // dialog is clicked; that dialog is shown with both buttons hidden.
                        AppLockDialogFactory
                            .createThemeActivityDialog(dialog.context, new ThemeActivityListenerAdapter(this))
                            .setPositiveVisible(false)
                            .setNegativeVisible(false)
                            .show2();
                    }
                    if(dialog.listener != null) {
                        dialog.listener.onThemeListDone();
                    }
                    AppLockReport.reportTheme(1, theme.getPackageName(), 1);
                }
            }
        }
    }
}
