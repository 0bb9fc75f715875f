package ks.cm.antivirus.antiharass.cloud;

public class UrlSafeResult {
    public SafetyLevel safetyLevel = SafetyLevel.Safe;
    public String urlId;
}
