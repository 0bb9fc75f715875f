package ks.cm.antivirus.scan.unknownapp;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.scan.PageShareData;

/**
 * Finds the installed user apps that the engine could not identify (no verdict came back for
 * them) and hands them to PageShareData for the unknown-app card. The check runs on a thread of
 * its own; a check already running is not started twice.
 */
public class UnknownAppChecker {

    private static UnknownAppChecker instance;

    private volatile boolean running = false;

    public static synchronized UnknownAppChecker getInstance() {
        if (instance == null) {
            instance = new UnknownAppChecker();
        }
        return instance;
    }

    private UnknownAppChecker() {
    }

    public void check() {
        if (running) {
            return;
        }
        running = true;
        new Thread("UnknownAppChecker") {
            @Override
            public void run() {
                try {
                    PageShareData.getInstance().setUnknownApps(findUnknownApps());
                } finally {
                    running = false;
                }
            }
        }.start();
    }

    private List<UnknownAppInfo> findUnknownApps() {
        List<UnknownAppInfo> apps = new ArrayList<UnknownAppInfo>();
        IScanEngine engine = PageShareData.getInstance().getScanEngine();
        if (engine == null) {
            return apps;
        }
        List<IApkResult> results;
        try {
            results = engine.getApkResults();
        } catch (RemoteException e) {
            e.printStackTrace();
            return apps;
        }
        if (results == null) {
            return apps;
        }
        PackageManager pm = MobileDubaApplication.getInstance().getPackageManager();
        for (IApkResult result : results) {
            if (result == null || !result.isInstalled() || result.isScanned()) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(result.getPackageName(), 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                apps.add(new UnknownAppInfo(result, String.valueOf(info.loadLabel(pm))));
            } catch (PackageManager.NameNotFoundException e) {
                // Removed since the scan.
            }
        }
        return apps;
    }
}
