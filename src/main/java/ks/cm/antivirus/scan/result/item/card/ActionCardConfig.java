package ks.cm.antivirus.scan.result.item.card;

import ks.cm.antivirus.scan.result.item.CardTypeInfo;

/**
 * What an action card shows: its icon on a round background, a title, a description and the
 * button text. A description or second button of -1 is left out.
 */
public class ActionCardConfig {
    public final int iconRes;
    public final int backgroundRes;
    public final int titleRes;
    public final int descRes;
    public final int actionRes;
    public final int secondActionRes;
    public final CardTypeInfo typeInfo;

    public ActionCardConfig(int iconRes, int backgroundRes, int titleRes, int descRes, int actionRes,
            int secondActionRes, CardTypeInfo typeInfo) {
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.actionRes = actionRes;
        this.secondActionRes = secondActionRes;
        this.typeInfo = typeInfo;
    }
}
