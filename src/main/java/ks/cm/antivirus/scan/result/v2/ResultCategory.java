package ks.cm.antivirus.scan.result.v2;

/**
 * The group a result item is counted in: app security, privacy (URLs and SMS) or junk.
 */
public enum ResultCategory {
    SECURITY, PRIVACY, GARBAGE
}
