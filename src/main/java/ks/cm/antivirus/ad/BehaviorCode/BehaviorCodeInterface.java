package ks.cm.antivirus.ad.BehaviorCode;

/**
 * Has no members. The section interfaces are the separate BehaviorCodeInterface$ types.
 */
public class BehaviorCodeInterface {
}
