package ks.cm.antivirus.scan.result.v2.model;

/**
 * The risky URL categories a detail list can show. The names travel as intent extras.
 */
public enum RiskyUrlType {
    XXX, FINANCIAL, MEDICAL
}
