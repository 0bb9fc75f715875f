package ks.cm.antivirus.ad.scan;

/**
 * What the install notice and the result list show for an adware apk: how many ad behaviours it
 * has and the ";"-separated descriptions of its ad components.
 */
public class AdwareResult {
    public String packageName;
    public int adCount;
    public String description;
}
