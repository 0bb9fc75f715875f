package ks.cm.antivirus.ad.BehaviorCode;

/**
 * One privacy item of a behavior code, made from its type and category.
 */
public interface BehaviorCodeInterface$IPrivacyItem {
}
