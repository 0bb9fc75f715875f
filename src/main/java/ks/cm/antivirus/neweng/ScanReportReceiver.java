/*
 * Handles the CacheManager reload broadcast. It reopens the exploit database, clears the manager's
 * high-risk map and rebuilds it from that database and preferences, then announces the outcome
 * with another broadcast. An exception is printed and stops the remaining steps.
 */
package ks.cm.antivirus.neweng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ks.cm.antivirus.neweng.leakscan.ExploitDatabase;

class ScanReportReceiver extends BroadcastReceiver {
    final CacheManager owner;

    ScanReportReceiver(CacheManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        try {
            ExploitDatabase.reopenDatabase();
            this.owner.highRiskInfos.clear();
            this.owner.restoreHighRiskInfos();
            this.owner.context.sendBroadcast(new Intent("ks.cm.security.report.result.virus"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
