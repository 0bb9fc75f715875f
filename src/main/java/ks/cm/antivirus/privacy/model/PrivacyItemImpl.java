package ks.cm.antivirus.privacy.model;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;

/**
 * One privacy behaviour that a behaviour code names: its type (a PrivacyCodes flag, e.g.
 * LOCATION_FLAG) and its category (0, 1 or 2, the block of code bits it came from).
 */
public class PrivacyItemImpl implements BehaviorCodeInterface.IPrivacyItem {
    public final int type;
    public final int category;

    public PrivacyItemImpl(int type, int category) {
        this.type = type;
        this.category = category;
    }
}
