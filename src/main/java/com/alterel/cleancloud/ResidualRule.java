package com.alterel.cleancloud;

import java.util.Collection;

/**
 * type becomes the statistics entry id in putResidualItem; classifyItem tests minVersion for 1.
 */
public class ResidualRule {
    public Collection<String> excludePaths;
    public int flags;
    public Collection<String> includePaths;
    public int maxVersion;
    public int minVersion;
    public Collection<String> packages;
    public int priority;
    public CloudPackageInfo target;
    public int type;
}
