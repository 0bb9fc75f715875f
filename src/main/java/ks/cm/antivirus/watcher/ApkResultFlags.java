/*
 * Builds an event flag mask from a scan result. It starts from a fixed base and ORs in one bit for
 * each property the result reports; a null result returns just the base.
 */
package ks.cm.antivirus.watcher;

import ks.cm.antivirus.neweng.IApkResult;

class ApkResultFlags {
    // 根据扫描结果组合类型标志位
    static int getInstallFlags(IApkResult result) {
        // A low-risk virus record replaces this base with 18 (2 plus bit 16) before the other bits
        // are added. Example: a low-risk, signed and malicious result gives 18 | 8 | 0x40 = 90.
        int flags = 2;
        if (null != result) {
            // 病毒
            if (null != result.getVirusData()
                    && result.getVirusData().isLowRisk()) {
                flags = 18;
            }

            if (result.isSigned()) {
                flags |= 8;
            }

            if (result.isMalicious()) {
                flags |= 0x40;
            }
        }
        return flags;
    }

    static int getUninstallFlags(IApkResult result) {
        // Same scheme with base 1048578 (0x100002), which becomes 1048594 for low risk. It also
        // adds bit 4 for scanned and 0x20 for adware.
        int flags = 1048578;
        if (null != result) {
            // 病毒
            if (null != result.getVirusData()
                    && result.getVirusData().isLowRisk()) {
                flags = 1048594;
            }

            if (result.isSigned()) {
                flags |= 8;
            }

            if (result.isMalicious()) {
                flags |= 0x40;
            }

            if (result.isScanned()) {
                flags |= 4;
            }

            //广告行为
            if (result.isAdware()) {
                flags |= 0x20;
            }
        }
        return flags;
    }
}
