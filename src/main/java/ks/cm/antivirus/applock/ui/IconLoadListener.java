/*
 * Receives icons finished by the async loader and puts each one on its row's image view, but only
 * if that view still shows the same app.
 */
package ks.cm.antivirus.applock.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class IconLoadListener implements IconLoader.OnImageLoaderListener {
	final RecommendedAppAdapter adapter;
	final ImageView iconView;
	
	IconLoadListener(RecommendedAppAdapter adapter, ImageView iconView) {
		this.adapter = adapter;
		this.iconView = iconView;
	}
	
	@Override
	public void onImageLoaded(String photoId, Drawable icon) {
		// The adapter tags each image view with the app key before loading; a recycled row carries
		// a newer tag, so a late icon for the old app is dropped.
		if (photoId!=null && photoId.equals(iconView.getTag())) {
			iconView.setImageDrawable(icon);
		}
	}
}
