package com.alterel.cleancloud;

public interface IKSecurityCloudQuery$PkgSignGetter {
    byte[] getSignature(String[] names, String[] values, String pkgName);
    
    /**
     * The longer overloads add a path, flags and, in the last one, an extra string.
     */
    byte[] getSignature(String[] names, String[] values, String pkgName, String path, int flags);
    
    byte[] getSignature(String[] names, String[] values, String pkgName, String path, int flags, String extra);
}
