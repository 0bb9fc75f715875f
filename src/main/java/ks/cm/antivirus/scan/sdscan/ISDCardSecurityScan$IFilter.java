package ks.cm.antivirus.scan.sdscan;

/**
 * Decides whether a key (a path or a name) is taken.
 */
public interface ISDCardSecurityScan$IFilter {
    boolean accept(String key);
}
