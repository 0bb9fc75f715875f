package ks.cm.antivirus.ad.rule.data;

/**
 * One item of an ad rule: the kind of component it matches and the name it matches.
 */
public class AdRuleItem {
}
