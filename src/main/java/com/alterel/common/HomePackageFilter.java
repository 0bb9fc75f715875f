/*
 * Filter that accepts a PackageInfo only when its short name, as computed by AppInfoUtil, equals
 * the home package found once at class load.
 */
package com.alterel.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.data.filter.IFilter;
import com.keniu.security.AppHolder;

public class HomePackageFilter implements IFilter<PackageInfo> {
	
	private static HomePackageFilter INSTANCE = new HomePackageFilter();
	
	PackageManager packageManager = null;
	
	String homePackage = null;
	
	/**
	 * Runs when the class is loaded, so the application context from AppHolder must already exist;
	 * the home package is not refreshed afterwards.
	 */
	private HomePackageFilter(){
		Context context = AppHolder.getInstance().getAppContext();
		packageManager = context.getPackageManager();
		homePackage = AppInfoUtil.getHomePackage(context);
	}
	
	public static HomePackageFilter getInstance(){
		return INSTANCE;
	}

	@Override
	public boolean accept(PackageInfo packageInfo) {
		String shortName = AppInfoUtil.getShortName(packageManager, packageInfo.packageName);
		return homePackage.equals(shortName);
	}
	
	public String getHomePackage(){
		return homePackage;
	}

}
