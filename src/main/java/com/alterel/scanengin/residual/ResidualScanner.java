/*
 * Answers questions about the residual records that the cloud query returns for a package or
 * directory name: whether a file path matches one, whether any record lacks a backup version name,
 * and which remark text applies. All three use queryByDirName on one shared query object and
 * consider only records of kind 0; the backup and remark checks also require a non-null rule of
 * type 2. The one shared instance is reached through getInstance.
 */
package com.alterel.scanengin.residual;

import android.text.TextUtils;

import com.alterel.cleancloud.CloudPackageInfo;
import com.alterel.cleancloud.FileMatcher;
import com.alterel.cleancloud.IKResidualCloudQuery;
import com.alterel.cleancloud.ResidualItem;
import com.alterel.cleancloud.core.CleanCloudFactory;
import com.alterel.cleancloud.core.digest.HashUtil;

import java.security.MessageDigest;

public class ResidualScanner {
	/**
	 * Created once per scanner; because the holder keeps a single scanner, every caller shares
	 * this query.
	 */
	private final IKResidualCloudQuery query = CleanCloudFactory.createResidualCloudQuery();
	
	/**
	 * Matches {@param filePath} against the locally cached residual items of {@param packageName}.
	 * @param filePath
	 * @param packageName
	 * @return true if both match.
	 */
	public boolean containsMatchingResidual(String filePath, String packageName) {
	    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(packageName)) {
            return false;
        }

        ResidualItem[] residualItems = query.queryByDirName(
                packageName, true, false, null);
        if (residualItems == null || residualItems.length == 0) {
            return false;
        }

        FileMatcher fileMatcher = new FileMatcher(filePath);
        // One digest is reused by every match in the loop; the first matching record ends the
        // search with true.
        MessageDigest d = HashUtil.getDigest();
        for (int i = 0; i < residualItems.length; ++i) {
            ResidualItem residualItem = residualItems[i];
            if (residualItem == null || residualItem.kind != 0) {
                continue;
            }
            // Items whose rule id is filtered under the "cc_r" key are skipped as if they were
            // absent.
            if (isFilteredOut(residualItem)) {
                continue;
            }

            if (fileMatcher.matches(d, residualItem)) {
                return true;
            }
        }
        return false;
    }

    // Checks whether the rule of this residual item has been filtered out
    private boolean isFilteredOut(ResidualItem residualItem) {
        return com.alterel.filter.FilterManager.getInstance().isFiltered("cc_r", String.valueOf(residualItem.rule.ruleId));
    }

    /**
     * Package-private so ResidualScannerHolder, in the same package, can build the instance while
     * other packages go through getInstance.
     */
    ResidualScanner() {}
    
    /**
     * The holder class is initialized on first access, and the JVM runs class initialization once,
     * so every call returns the same scanner.
     */
    public static ResidualScanner getInstance() {
	    return ResidualScannerHolder.instance;
	}
    
   	public boolean hasNonBackupResidual(String pkgName) {
		boolean contains = false;
		ResidualItem[] residualItems = query.queryByDirName(pkgName, true, true, query.getBackupQueryParam());
		if (residualItems == null || residualItems.length == 0) return false;
		
		for (int i = 0; i < residualItems.length; i++) {
			ResidualItem ri = residualItems[i];
			if (!isValidRecord(ri)) continue;
			
			CloudPackageInfo cloudPackageInfo = ri.rule.target;	
			// A record counts when its target is missing, has an empty version name, or has a name
			// without "backup" in any case; "v2-Backup" does not count.
			if (null == cloudPackageInfo 
					|| TextUtils.isEmpty(cloudPackageInfo.versionName) 
					|| !cloudPackageInfo.versionName.toLowerCase().contains("backup") ) {
				contains = true;
				break;
			}
		}
		
		return contains;
	}
    
   	private boolean isValidRecord(ResidualItem ri) {
   		if (ri == null || ri.kind != 0 || ri.rule == null) return false;
		if (ri.rule.type != 2) return false;
   		return true;
   	}

    public String getRemark(String pkgName) {
		String remark = null;
		ResidualItem[] residualItems = query.queryByDirName(pkgName, true, true, query.getRemarkQueryParam());
		if (residualItems == null || residualItems.length == 0) return null;
		
		// Scans from the last record back, so the last valid record with a non-empty signature
		// wins: signatures "x" then "y" give "y"; none gives null.
		for (int i = residualItems.length - 1; i >= 0; i--) {
			ResidualItem ri = residualItems[i];
			if (!isValidRecord(ri)) continue;
			
			CloudPackageInfo cloudPackageInfo = ri.rule.target;
			if (null == cloudPackageInfo  || TextUtils.isEmpty(cloudPackageInfo.signature)) {
				continue;
			}
			
			remark = cloudPackageInfo.signature;
			break;
		}
		
		return remark;
	}

	public boolean isEnabled() {
		return true;
	}

	private boolean isSupported() {
		return true;
	}
}
