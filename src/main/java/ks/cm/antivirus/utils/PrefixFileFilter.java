/*
 * Accepts every file name starting with the given prefix; findFirstFileWithPrefix uses it to pick
 * a match.
 */
package ks.cm.antivirus.utils;

import java.io.File;
import java.io.FilenameFilter;

final class PrefixFileFilter implements FilenameFilter {
    final String prefix;
                
    PrefixFileFilter(String prefix) {
        this.prefix = prefix;
    }
    
    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(prefix);
    }
};
