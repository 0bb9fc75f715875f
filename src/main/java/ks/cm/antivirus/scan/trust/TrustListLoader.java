/*
 * Builds the trust list on a worker thread and posts it to the activity's ResultHandler as message
 * 1. It first keeps installed packages whose engine result shows adware (positive counter,
 * positive level and the flag group set) or virus data marked low risk. It then adds packages from
 * the trusted-package preference that the engine lists among its high-risk infos, that are
 * installed and not yet included. Nothing is posted when the engine is null or getApkResults gives
 * null, so the view stays as it was.
 */
package ks.cm.antivirus.scan.trust;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.neweng.ApkResultImpl;
import ks.cm.antivirus.neweng.HighRiskInfo;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.neweng.service.IScanEngine;
import ks.cm.antivirus.utils.AppUtils;

class TrustListLoader extends Thread {
    final ScanTrustActivtiy activity;

    TrustListLoader(ScanTrustActivtiy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // Reads scanEngine once without engineLock; a null engine skips the whole load.
        IScanEngine engine = activity.scanEngine;
        if ((engine != null) && (engine != null) ) {
            List<IApkResult> tmplResults = null;
            try {
                tmplResults = engine.getApkResults();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Package names the first pass included, so the second pass does not add them again.
            HashSet<String> infectedApps = new HashSet<String>();
            if (tmplResults != null) {
                int count = tmplResults.size();
                ArrayList<IApkResult> maliciousApps = new ArrayList<IApkResult>();
                for (int i = 0; i < count; i++) {
                    IApkResult result = tmplResults.get(i);
                    // Results for packages that are no longer installed are skipped even if the
                    // engine still holds them.
                    if (!AppUtils.isPackageInstalled(result.getPackageName()))
                        continue;
                    if (result.isInstalled()) {
                        if ((result.getAdwareResult() != null && result
                                .getAdwareResult().getCounter() > 0
                                && result.getAdwareResult().getLevel() > 0 && result
                                    .getAdwareResult().isFlagGroupSet())
                                || (result.getVirusData() != null && result
                                        .getVirusData().isLowRisk())) {
                            maliciousApps.add(result);
                            infectedApps.add(result.getPackageName());
                        }
                    }
                }
                // Add trusted packages that the engine lists as high risk but were not found above
                try {
                    HashSet<String> trustList = new HashSet<String>();
                    // The preference holds package names joined by ';', so "a.b;c.d" gives the set
                    // {a.b, c.d}.
                    String[] tmplList = GlobalPref.getInstance()
                            .getTrustedPackages().split(";");
                    for (int j = 0; j < tmplList.length; j++) {
                        trustList.add(tmplList[j]);
                    }
                    List<HighRiskInfo> list = null;
                    // Reads the activity field again rather than the local engine, so a disconnect
                    // in between leaves list null and skips the second pass.
                    if (activity.scanEngine != null) {
                        list = activity.scanEngine.getHighRiskInfos();
                    }
                    if (list != null) {
                        PackageManager pm = MobileDubaApplication
                                .getInstance().getPackageManager();
                        Iterator<HighRiskInfo> it = list.iterator();
                        while(it.hasNext()) {
                            HighRiskInfo riskInfo = it.next();
                            String id = riskInfo.riskId;
                            // riskId is compared with package names, so only trusted packages the
                            // engine reports as high risk qualify.
                            if (trustList.contains(id)
                                    && !infectedApps.contains(id)) {
                                if (!AppUtils.isPackageInstalled(id))
                                    continue;
                                // Builds a minimal result from the installed package: source path,
                                // threat level 1, package name and label. A failed lookup drops
                                // only that package.
                                ApkResultImpl app = new ApkResultImpl();
                                try {
                                    PackageInfo pi = pm.getPackageInfo(id, 0);
                                    app.filePath = pi.applicationInfo.publicSourceDir;
                                    app.threatLevel = 1;
                                    app.packageName = id;
                                    app.appName = String.valueOf(pi.applicationInfo
                                            .loadLabel(pm));
                                    maliciousApps.add(app);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure in the second pass still lets the first pass's results be posted
                    // below.
                    e.printStackTrace();
                }
                // The handler applies the list on its looper's thread, so the views are changed in
                // ResultHandler rather than on this worker thread.
                Message message = activity.handler.obtainMessage(1);
                message.obj = maliciousApps;
                message.sendToTarget();
            }
        }
    }
}
