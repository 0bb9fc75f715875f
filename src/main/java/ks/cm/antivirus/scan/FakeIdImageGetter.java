package ks.cm.antivirus.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Loads the images of the Fake ID hint text. The src of each img tag is the number of a drawable
 * resource.
 */
class FakeIdImageGetter implements Html.ImageGetter {

    private final Context context;

    FakeIdImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            int resId = Integer.parseInt(source.trim());
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (RuntimeException e) {
            // Not a number or no such drawable: the tag shows nothing.
            return null;
        }
    }
}
