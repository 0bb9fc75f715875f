/*
 * Supplies the system cache clean task with package names and junk items polled from scan.manager.
 * Each polled item that carries on-card cache info also appends one line to scan.sysLogs.
 */
package com.alterel.junkcleandata;

import android.os.SystemClock;

import com.alterel.scanengin.SysCacheOnCardInfo;
import com.alterel.scanengin.cleantask.SysCacheCleanTask.ICleanDataSrc;
import com.drarivik.junk.model.JunkItem;

class CleanDataSource implements ICleanDataSrc {

	final JunkStandardScan scan;

	CleanDataSource(JunkStandardScan scan) {
		this.scan = scan;
	}

	@Override
	public String getNextPackageName() {
		return scan.manager.pollPackageName();
	}

	@Override
	public JunkItem getNextJunkItem() {
		JunkItem item = scan.manager.pollJunkItem();
        if (item != null) {
        	SysCacheOnCardInfo sysCacheInfo = item.getSysCacheOnCardInfo();
            if (sysCacheInfo != null) {
                // The line is uptime millis, " : ", externalSize, ":", pkgName, for example "5321
                // : 4096:pkg.name".
                StringBuilder sb = new StringBuilder();
                sb.append(SystemClock.uptimeMillis()).
                        append(" : ").
                        append(sysCacheInfo.externalSize).
                        append(":").
                        append(sysCacheInfo.pkgName)
                ;

                scan.sysLogs.add(sb.toString());
            }
        }
        // The item is returned whether or not it was logged, including null when the manager has
        // none left.
        return item;
	}
}
