/*
 * Reports the pair (5, 5) through the activity whenever the dialog it is attached to is dismissed,
 * whatever caused the dismissal.
 */
package ks.cm.antivirus.main;

import android.content.DialogInterface;

class ScanAdvanceDismissListener  implements DialogInterface.OnDismissListener {

    final ScanAdvanceSettingActivity activity;
    
    ScanAdvanceDismissListener(final ScanAdvanceSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.reportAction(5, 5);
    }

}
