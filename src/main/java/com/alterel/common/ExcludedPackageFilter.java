/*
 * Filters packages by name against a static exclusion set; accept returns true for packages to
 * keep, and the filter is reached only through one lazily created shared instance.
 */
package com.alterel.common;

import android.content.pm.PackageInfo;

import com.alterel.data.filter.IFilter;

import java.util.Set;

/**
 * 过滤掉excludedPackages里的包名的应用
 *
 */
class ExcludedPackageFilter implements IFilter<PackageInfo>{
    
    private static Set<String> excludedPackages;
    private static ExcludedPackageFilter instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ExcludedPackageFilter getInstance(){
        if( instance == null ){
            instance = new ExcludedPackageFilter();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ExcludedPackageFilter(){
        
    }

    @Override
    public boolean accept(PackageInfo info) {       
        // While excludedPackages is null, no package is excluded and every package is passed.
        return excludedPackages==null || !excludedPackages.contains(info.packageName);
    }

}
