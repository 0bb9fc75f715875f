/*
 * Closes the response's loading dialog, then passes the accepted flag to the post handler as its
 * result, skipping that step when no handler is set.
 */
package ks.cm.antivirus.find.friends.ui;

class ResponseRunnable implements Runnable {
    final boolean accepted;
    final InvitationResponse response;

    ResponseRunnable(InvitationResponse response, boolean accepted) {
        this.response = response;
        this.accepted = accepted;
    }

    @Override
    public void run() {
        this.response.dismissLoadingDialog();
        if (this.response.inviationPostHandler != null) {
            this.response.inviationPostHandler.onPostResult(this.accepted);
        }
    }
}
