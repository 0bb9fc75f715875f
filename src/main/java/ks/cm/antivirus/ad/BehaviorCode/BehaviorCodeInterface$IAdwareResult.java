package ks.cm.antivirus.ad.BehaviorCode;

/**
 * Adware section of a behavior code, read from the cloud rule flags 128 to 176.
 */
public interface BehaviorCodeInterface$IAdwareResult {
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
