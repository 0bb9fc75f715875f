/*
 * Receives callbacks from the defend service and writes them into the cached result that
 * CacheManager.apkResults holds under the APK file path. onScanResult sets the adware adClicked
 * flag. onScanResultWithCode sets one privacy-rule flag per code, creating the adware or privacy
 * block when it is missing. Paths with no cached entry are ignored, and onServiceBound does
 * nothing.
 */
package ks.cm.antivirus.neweng;

import ks.cm.antivirus.remotedata.RemoteDataCaller;

class DefendServiceNotifier implements RemoteDataCaller.DefendServiceNotify {
    final CacheManager manager;

    DefendServiceNotifier(CacheManager cacheManager) {
        this.manager = cacheManager;
    }

    @Override // ks.cm.antivirus.remotedata.RemoteDataCaller.DefendServiceNotify
    public void onServiceBound() {
    }

    @Override // ks.cm.antivirus.remotedata.RemoteDataCaller.DefendServiceNotify
    public void onScanResult(String apkFilePath, boolean isAd) {
        ApkResultImpl scanData;
        // Looks the entry up by file path; if the map is null or the path is missing, the
        // notification is dropped without effect.
        if (this.manager.apkResults != null && (scanData = this.manager.apkResults.get(apkFilePath)) != null) {
            if (scanData.adwareData == null) {
                scanData.adwareData = new DataImpl.AdwareDataImpl();
            }
            scanData.adwareData.adClicked = isAd;
        }
    }

    @Override // ks.cm.antivirus.remotedata.RemoteDataCaller.DefendServiceNotify
    public void onScanResultWithCode(String apkFilePath, boolean needInstall, int code) {
        ApkResultImpl scanData;
        if (this.manager.apkResults != null && (scanData = this.manager.apkResults.get(apkFilePath)) != null) {
            // A new privacy block is seeded with the package name, and with appId stored in
            // rule.appName, before any flag is set.
            if (scanData.privacyData == null) {
                DataImpl.PriDataImpl pridata = new DataImpl.PriDataImpl();
                pridata.rule.packageName = scanData.packageName;
                pridata.rule.appName = scanData.appId;
                scanData.privacyData = pridata;
            }
            // Each code sets its own flag in the privacy rule
            switch (code) {
                // Each call matches one exact value, so a combined value such as 17 (1 | 16) hits
                // the default and sets nothing. Flags are only ever set to 1 here and never
                // cleared.
                case 1:
                    scanData.privacyData.rule.locationFlag = 1;
                    return;
                case 16:
                    scanData.privacyData.rule.contactFlag = 1;
                    return;
                case 256:
                    scanData.privacyData.rule.callHistoryFlag = 1;
                    return;
                case 4096:
                    scanData.privacyData.rule.smsFlag = 1;
                    return;
                case 65536:
                    scanData.privacyData.rule.identityFlag = 1;
                    return;
                case 2097152:
                    scanData.privacyData.rule.callPhoneFlag = 1;
                    return;
                case 4194304:
                    scanData.privacyData.rule.sendSmsFlag = 1;
                    return;
                case 16777216:
                    scanData.privacyData.rule.phoneNumberFlag = 1;
                    return;
                case 33554432:
                    scanData.privacyData.rule.net2g3gFlag = 1;
                    return;
                case 67108864:
                    scanData.privacyData.rule.netWifiFlag = 1;
                    return;
                default:
                    return;
            }
        }
    }
}
