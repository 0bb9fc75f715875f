/*
 * Holds an intent, a type number and a title, with getters only and no setters; the fields have
 * package access, so only code in this package can assign them.
 */
package ks.cm.antivirus.guide;

import android.content.Intent;

public class GuideEntry {
    Intent intent;
    int type;
    String title;

    public Intent getIntent() {
        return intent;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
