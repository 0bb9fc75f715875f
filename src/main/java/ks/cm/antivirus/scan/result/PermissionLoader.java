package ks.cm.antivirus.scan.result;

import android.content.pm.PackageInfo;
import android.os.Message;

import java.util.ArrayList;

import ks.cm.antivirus.scan.result.utils.PermissionAppScanner;

/**
 * Finds, on its own thread, the installed apps that hold one permission category and hands the
 * list to the list screen's handler as message 1. An empty list is still sent, so the screen can
 * hide its loading view.
 */
class PermissionLoader extends Thread {
    private final PrivateListActivity owner;
    private final int type;

    PermissionLoader(PrivateListActivity activity, int type) {
        super("PermissionLoader");
        this.owner = activity;
        this.type = type;
    }

    @Override
    public void run() {
        ArrayList<PackageInfo> packages = PermissionAppScanner.getPackagesByCategory(type);
        Message msg = owner.handler.obtainMessage(1, packages);
        owner.handler.sendMessage(msg);
    }
}
