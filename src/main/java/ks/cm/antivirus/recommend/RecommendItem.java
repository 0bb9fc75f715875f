package ks.cm.antivirus.recommend;

import ks.cm.antivirus.common.utils.AdInfo;

/**
 * One card of the result pages that recommends something: an app of the company (by its package,
 * with its texts as resources and cloud text keys) or a loaded ad (adInfo).
 */
public class RecommendItem {
    /** The recommendation's id, under which a click is remembered. */
    public int id;
    /** Place of the card in its list. */
    public int position;
    /** The card type of the reports and of the cloud texts (StringResolver's source). */
    public int cardType;

    public int iconResId;
    public int titleResId;
    public String titleKey;
    public int contentResId;
    public String contentKey;
    public int actionResId;
    public String actionKey;

    public String packageName;
    public String downloadUrl;
    public boolean installed;

    public AdInfo adInfo;
}
