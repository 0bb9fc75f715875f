/*
 * Left button of the no-network dialog. It applies the stored result: true opens the main page,
 * and false finishes the response activity.
 */
package ks.cm.antivirus.find.friends.ui;

import android.view.View;

class ResponseRetryListener implements View.OnClickListener {
    final private boolean retry;
    final private ResponseInvitationHandler handler;

    ResponseRetryListener(ResponseInvitationHandler handler, boolean retry) {
        this.handler = handler;
        this.retry = retry;
    }

    @Override
    public void onClick(View v) {
        if (retry) {
            handler.activity.openMainPage();
        } else {
            handler.activity.finish();
        }
    }
}
