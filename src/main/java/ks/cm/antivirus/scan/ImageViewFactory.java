/*
 * ViewSwitcher factory that returns a new ImageView on the activity's context for each view the
 * switcher requests.
 */
package ks.cm.antivirus.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ImageViewFactory implements ViewSwitcher.ViewFactory {
	
	final ScanMainActivity activity;
	
	ImageViewFactory(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public View makeView() {
		return new ImageView(activity);
	}
}
