/*
 * Accepts a package when its application flags mark it as a system app or an updated system app.
 */
package com.alterel.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.data.filter.IFilter;

public class SystemAppFilter implements IFilter<PackageInfo> {

    /**
     * Reads info.applicationInfo without a null check, so callers must pass a package with it set.
     */
    @Override
    public boolean accept( PackageInfo info ) {
        // Updated system apps count as system apps too.
        return ( ( (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ) || ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) );
    }

}
