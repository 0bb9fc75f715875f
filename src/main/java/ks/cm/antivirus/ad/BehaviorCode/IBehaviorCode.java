/*
 * Exposes the typed readers one behavior code offers: virus, adware, private, privacy, replace and
 * payment information.
 */
package ks.cm.antivirus.ad.BehaviorCode;

public interface IBehaviorCode {
    BehaviorCodeInterface.IVirusCode getVirusCode();
    BehaviorCodeInterface.IAdwareResult getAdwareResult();
    BehaviorCodeInterface.IPrivateCode getPrivateCode();
    BehaviorCodeInterface.IPrivacyCode getPrivacyCode();
    BehaviorCodeInterface.IReplaceCode getReplaceCode();
    BehaviorCodeInterface.IPaymentCode getPaymentCode();
}
