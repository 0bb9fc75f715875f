package com.alterel.common;

import android.content.pm.PackageInfo;

import com.alterel.data.filter.IFilter;

import java.util.Set;

/**
 * 过滤掉excludedPackages里的包名的应用
 *
 */
class ExcludedPackageFilter2 implements IFilter<PackageInfo>{
    
    private static Set<String> excludedPackages;
    private static ExcludedPackageFilter2 instance;

    /**
     * One shared instance is created on first call.
     */
    public static ExcludedPackageFilter2 getInstance(){
        if( instance == null ){
            instance = new ExcludedPackageFilter2();
        }
        return instance;
    }

    private ExcludedPackageFilter2(){
        
    }

    @Override
    public boolean accept(PackageInfo info) {       
        // While excludedPackages is null, no package is excluded and every package is passed.
        return excludedPackages==null || !excludedPackages.contains(info.packageName);
    }

}
