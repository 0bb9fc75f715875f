package com.alterel.ui.app.market;

import android.app.Activity;
import android.app.ProgressDialog;

import com.alterel.resources.ResourceHelper;

/**
 * The wait dialog shown while a link is resolved to its Google Play address; release takes it
 * down when the address has come (GooglePlayUrlListener.GetGooglePlayUrlFinished).
 */
public class GooglePlayUrlResolver {
    private ProgressDialog dialog;

    /** Shows the wait dialog over activity (once). */
    public void show(Activity activity) {
        if (activity == null || activity.isFinishing() || dialog != null) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        int id = ResourceHelper.getStringId("market_picks_net_loading_hotword");
        if (id != 0) {
            dialog.setMessage(activity.getString(id));
        }
        dialog.show();
    }

    /** The resolving for activity has started: the wait dialog shows. */
    public void request(Activity activity) {
        show(activity);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Takes the dialog down. */
    public void release() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window it was shown in is already gone.
            }
            dialog = null;
        }
    }
}
