package ks.cm.antivirus.ad.BehaviorCode;

import java.util.List;

/**
 * Privacy section of a behavior code: the privacy items built from flags 64 to 127.
 */
public interface BehaviorCodeInterface$IPrivacyCode {
    public boolean isFlag127();

    public boolean hasSensitiveFlag();

    public List<BehaviorCodeInterface$IPrivacyItem> getItems();

    public boolean hasWarning();

    public int[] getWarningTypes();

    public boolean isDangerous();

    public int[] getRiskTypes();

    public int getRiskLevel(int riskType);
}
