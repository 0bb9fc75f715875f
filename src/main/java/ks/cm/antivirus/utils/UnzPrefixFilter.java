/*
 * Accepts names starting with the prefix except prefix plus .unz, so for libavlm.so it accepts
 * libavlm.so.1 but keeps libavlm.so.unz out of replaceSoFile's deletions.
 */
package ks.cm.antivirus.utils;

import java.io.File;
import java.io.FilenameFilter;

final class UnzPrefixFilter implements FilenameFilter {
    final String prefix;
                
    UnzPrefixFilter(String prefix) {
        this.prefix = prefix;
    }
    
    @Override
    public boolean accept(File dir, String filename) {
        return (filename.startsWith(prefix) && !filename.equals(prefix + ".unz"));
    }
};
