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
}
