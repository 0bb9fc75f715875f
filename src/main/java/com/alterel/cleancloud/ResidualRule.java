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
    /** Cloud id of the rule. */
    public int ruleId;
    /** Scan modes the rule applies in: 1 standard, 2 advanced. */
    public int mode;
    /** Package name patterns; a leftover is kept only if no installed package matches. */
    public Collection<String> regexes;
    /** The folder's display name, in the user's language. */
    public NameInfo nameInfo;
    /** Scan level the rule belongs to; items above the task's level start unchecked. */
    public int level;

    public static class NameInfo {
        public String name;
        /** True when the name is older than the current rules and should be asked for again. */
        public boolean nameExpired;
        /** Warning shown with the leftover, if any. */
        public String alertInfo;
    }
}
