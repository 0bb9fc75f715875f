package ks.cm.antivirus.applock.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets an icon loaded in the background on the ImageView only if the view's tag still equals the
 * loaded key, so a recycled row never shows another app's icon; a null key is ignored.
 */
class IconLoadedListener implements IconLoader.OnImageLoaderListener{
    final AppListAdapter adapter;
    final ImageView imageView;
    IconLoadedListener(AppListAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }
    @Override
    public void onImageLoaded(String keyName, Drawable icon) {
        if (keyName == null) {
            return;
        }
        if (keyName.equals(imageView.getTag())) {
            imageView.setImageDrawable(icon);
        }
    }
}
