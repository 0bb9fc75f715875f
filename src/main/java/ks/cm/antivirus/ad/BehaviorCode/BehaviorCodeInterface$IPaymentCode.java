package ks.cm.antivirus.ad.BehaviorCode;

/**
 * Payment section of a behavior code, flags 232 and 233.
 */
public interface BehaviorCodeInterface$IPaymentCode {
    public boolean isFirstCode();

    public boolean isSecondCode();
}
