package com.alterel.cleancloud;

import java.util.Collection;

/**
 * classifyItem reads extra as ResidualInfo only when kind is 0, rule.minVersion is 1 and size is
 * 1.
 */
public class ResidualItem {
    public boolean checked;
    public Object extra;
    public int kind;
    public String path;
    public String pkgName;
    public ResidualRule rule;
    public int size;
    /** How files under the folder are told apart: by their hashes or by patterns on them. */
    public MatchRule matchRule;

    public static class MatchRule {
        /** 2 matches files by hash. */
        public int matchType;
        public Collection<String> md5s;
        public Collection<String> patterns;
    }
}
