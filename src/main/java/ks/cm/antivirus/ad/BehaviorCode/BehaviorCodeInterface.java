package ks.cm.antivirus.ad.BehaviorCode;

import java.util.List;

/**
 * Has no members. The section interfaces are the separate BehaviorCodeInterface$ types.
 */
public class BehaviorCodeInterface {

    /**
     * Payment section of a behavior code, flags 232 and 233.
     */
    public interface IPaymentCode {
        public boolean isFirstCode();

        public boolean isSecondCode();
    }

    /**
     * Adware section of a behavior code, read from the cloud rule flags 128 to 176.
     */
    public interface IAdwareResult {
        public int getCounter();

        public boolean isFlagGroupSet();

        public boolean isFlag128();

        public boolean isFlag136();

        public boolean isFlag137();

        public boolean isFlag138();

        public boolean isFlag139();

        public boolean isFlag160();

        public boolean isFlag161();

        public boolean isFlag162();

        public boolean isFlag163();

        public boolean isFlag164();

        public boolean isFlag165();

        public boolean isFlag166();

        public boolean isFlag167();

        public boolean isFlag168();

        public boolean isFlag169();

        public boolean isFlag170();

        public boolean isFlag171();

        public boolean isFlag172();

        public boolean isFlag173();

        public boolean isFlag174();

        public boolean isFlag175();

        public boolean isFlag176();

        /**
         * 3 for flag 138, 1 for flag 136, 2 for the flag group, otherwise 0.
         */
        public int getLevel();
    }

    /**
     * One privacy item of a behavior code, made from its type and category.
     */
    public interface IPrivacyItem {
    }

    /**
     * Replace section of a behavior code, flags 192 and 193.
     */
    public interface IReplaceCode {
        public boolean isFirstFlag();

        public boolean isSecondFlag();
    }

    /**
     * Privacy section of a behavior code: the privacy items built from flags 64 to 127.
     */
    public interface IPrivacyCode {
        public boolean isFlag127();

        public boolean hasSensitiveFlag();

        public List<IPrivacyItem> getItems();

        public boolean hasWarning();

        public int[] getWarningTypes();

        public boolean isDangerous();

        public int[] getRiskTypes();

        public int getRiskLevel(int riskType);
    }

    /**
     * Private section of a behavior code, flags 64 to 127.
     */
    public interface IPrivateCode {
        public boolean isFlag127();

        public boolean isFlag126();

        public int getLevel();

        public int getStatus();

        public int getItemCount();

        public int getItemType(int index);

        public int getItemCategory(int index);
    }

    /**
     * Virus section of a behavior code: the virus ids whose flags are set, and their texts.
     */
    public interface IVirusCode {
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
}
