/*
 * Accepts names starting with the prefix, letting getVersionFromFileName find versioned copies
 * such as libavlm.so.1.2.3.4.
 */
package ks.cm.antivirus.utils;

import java.io.File;
import java.io.FilenameFilter;

final class VersionPrefixFilter implements FilenameFilter {
    final String prefix;
                
    VersionPrefixFilter(String prefix) {
        this.prefix = prefix;
    }
    
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
};
