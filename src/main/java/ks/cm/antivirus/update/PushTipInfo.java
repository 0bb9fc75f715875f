package ks.cm.antivirus.update;

/**
 * A tip that an update push asks the app to show: its notification, its description page, the
 * link or activity it opens, and its two buttons.
 */
public class PushTipInfo {
    public String type;
    public String notiTitle;
    public String notiContent;
    public String desTitle;
    public String description;
    public String url;
    public String btnPositive;
    public String btnNegative;
    public String activity;
}
