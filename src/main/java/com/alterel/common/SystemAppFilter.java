package com.alterel.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alterel.data.filter.IFilter;

public class SystemAppFilter implements IFilter<PackageInfo> {

    @Override
    public boolean accept( PackageInfo info ) {
        // 0x1 is ApplicationInfo.FLAG_SYSTEM. Updated system apps count as system apps too.
        return ( ( (info.applicationInfo.flags & 0x1) != 0 ) || ((info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) );
    }

}
