/*
 * Plain record describing a package by name, version name, signature and installed state.
 */
package com.alterel.cleancloud;

public class CloudPackageInfo {
    public boolean installed;
    public String packageName;
    public String signature;
    public String versionName;
}
