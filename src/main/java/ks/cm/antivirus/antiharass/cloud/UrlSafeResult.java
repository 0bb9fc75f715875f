package ks.cm.antivirus.antiharass.cloud;

public class UrlSafeResult {
    public SafetyLevel safetyLevel = SafetyLevel.Safe;
    public String urlId;
    /** The page's UrlCategory code (-1 Others). */
    public int urlType = -1;
}
