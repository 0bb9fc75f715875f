/*
 * Finishes shortcut creation on the UI thread; the background step does no work, and completion
 * switches the dialog to its created look and sets created so the next click dismisses.
 */
package ks.cm.antivirus.find.friends.ui;

import android.os.AsyncTask;

class ShortcutCreateTask extends AsyncTask<Void, Void, Void> {
    final ShortcutDialogHelper helper;

    ShortcutCreateTask(ShortcutDialogHelper helper) {
        this.helper = helper;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        markCreated();
        this.helper.created = true;
    }

    private void markCreated() {
        this.helper.markCreated();
    }
}
