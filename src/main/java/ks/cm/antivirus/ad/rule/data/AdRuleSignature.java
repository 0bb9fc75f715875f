package ks.cm.antivirus.ad.rule.data;

/**
 * A signature that an ad rule is limited to.
 */
public class AdRuleSignature {
}
