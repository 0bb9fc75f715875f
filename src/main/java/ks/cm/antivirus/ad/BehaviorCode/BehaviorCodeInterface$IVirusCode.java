package ks.cm.antivirus.ad.BehaviorCode;

import java.util.List;

/**
 * Virus section of a behavior code: the virus ids whose flags are set, and their texts.
 */
public interface BehaviorCodeInterface$IVirusCode {
    public boolean hasCodes();

    public List<String> getNames();

    public List<String> getAliases();

    public List<String> getSummaries();

    public String getFirstName();

    public String getLocalizedName(String language);

    public String getDisplayText();

    public String getShortText();

    public List<String> getBullets();
}
