package ks.cm.antivirus.main;

import android.content.Context;

/**
 * Compares the stored version code with the installed one off the caller's thread, saving the new
 * one and telling the version listener.
 */
class SaveVersionCodeThread extends Thread {
    private final GlobalPref owner;
    private final Context context;

    SaveVersionCodeThread(GlobalPref owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        owner.checkVersionChange(context);
    }
}
