/*
 * UI step that hides the loading indicator and then shows the linked-error message built from the
 * response's detail; the response must be non-null when this runs.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.cloud.task.StatusResult;

class ConfirmCodeRunnable implements Runnable {

    final ConfirmCodeActivity2 activity;
    final StatusResult response;
    
    ConfirmCodeRunnable(ConfirmCodeActivity2 activity, StatusResult response) {
        this.activity = activity;
        this.response = response;
    }
    
    @Override
    public void run() {
        activity.dismissLoading();

        activity.showLinkedError(response.detail);
    }
}
