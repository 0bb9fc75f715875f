package ks.cm.antivirus.scan.result;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

/**
 * The private constructor lets no other class create an instance.
 */
class ResultItemInfo {
    public Drawable icon;
    public Spanned message;
    public String summary;
    public String title;

    private ResultItemInfo() {
    }

    public int count;

    /** A row with an icon, a title and a summary line. */
    static ResultItemInfo create(Drawable icon, String title, String summary) {
        ResultItemInfo info = new ResultItemInfo();
        info.icon = icon;
        info.title = title;
        info.summary = summary;
        return info;
    }
}
