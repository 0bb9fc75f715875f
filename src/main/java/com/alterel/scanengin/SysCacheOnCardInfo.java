/*
 * Carries a package's external cache size, its paths and the package name.
 */
package com.alterel.scanengin;

import java.util.List;

public class SysCacheOnCardInfo
{
    public long externalSize;
    public String pkgName;
    public List<String> paths;
}
