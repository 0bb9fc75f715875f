package ks.cm.antivirus.ad.BehaviorCode;

/**
 * Replace section of a behavior code, flags 192 and 193.
 */
public interface BehaviorCodeInterface$IReplaceCode {
    public boolean isFirstFlag();

    public boolean isSecondFlag();
}
