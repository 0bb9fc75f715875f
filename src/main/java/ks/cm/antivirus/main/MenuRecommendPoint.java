package ks.cm.antivirus.main;

/**
 * The red point on a menu entry that recommends a feature: which entry, and since when.
 */
public class MenuRecommendPoint {
    public String name;
    public long timestamp;
}
