package ks.cm.antivirus.ad.section.engine.model;

/**
 * Scan result attached to an app item.
 */
public interface IScanResult {
}
