/*
 * Plain holder of keypad drawables and colors that each theme fills in; by default digits render
 * through text views, with no per-digit backgrounds.
 */
package ks.cm.antivirus.applock.theme;

import android.graphics.drawable.Drawable;

public class KeypadResources {
    public int fontColor;
    public Drawable deleteDrawable;
    public Drawable[] numpadDrawables;
    public Drawable maskDrawable;
    public Drawable maskOkDrawable;
    public Drawable maskErrorDrawable;
    public boolean customized;
    public Drawable[] digitDrawables;
    public boolean useTextViewRender = true;
    public boolean useTextViewBackground = false;
}
