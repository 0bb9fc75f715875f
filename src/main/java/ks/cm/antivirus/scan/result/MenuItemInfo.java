package ks.cm.antivirus.scan.result;

import android.content.Context;

/**
 * One row of the more-functions list: its function, title and optional subtitle (-1 for none).
 */
class MenuItemInfo {
    final MenuItemType type;
    final String title;
    final String subtitle;

    MenuItemInfo(Context context, MenuItemType type, int titleRes, int subtitleRes) {
        this.type = type;
        this.title = context.getString(titleRes);
        this.subtitle = subtitleRes == -1 ? null : context.getString(subtitleRes);
    }
}
