/*
 * Verdicts CloudUrlSafeQuery maps from is_fish; Unknown covers unrecognized values.
 */
package ks.cm.antivirus.antiharass.cloud;

public enum SafetyLevel {
    VeryUnsafe, Unsafe, Safe, Unknown
}
