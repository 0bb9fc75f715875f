/*
 * Pre-draw listener that, when activity.resumed is set, gives every item in the popup's main menu
 * layout the layout's measured width.
 */
package ks.cm.antivirus.scan;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.security_x86.R;

class MenuLayoutWidthPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final ScanMainActivity activity;
	
	MenuLayoutWidthPreDrawListener(ScanMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
        if (activity.resumed) {
            ViewGroup contentView = (ViewGroup) activity.menuPopup.getContentView()
                    .findViewById(R.id.menu_main_layout);
            final int numItems = contentView.getChildCount();
            for (int i = 0; i < numItems; ++i) {
                ViewGroup.LayoutParams itemParams = contentView.getChildAt(i).getLayoutParams();
                itemParams.width = contentView.getMeasuredWidth();
            }
            // Clearing the flag limits the resize to the first draw after it is set; later draws
            // skip it.
            activity.resumed = false;
        }
        // Returning true lets the current draw proceed.
        return true;
    }
}
