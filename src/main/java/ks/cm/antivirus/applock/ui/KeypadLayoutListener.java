/*
 * Measures where the real keypad's keys and app icon sit and stores those positions on the
 * KeypadAnimator. It then places the overlay app icon and lays out the overlay keypad. The steps
 * form a chain: each one runs only if every earlier view was found, and keypadShown changes only
 * when the whole chain completes. The method arguments are ignored.
 */
package ks.cm.antivirus.applock.ui;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.utils.DensityUtils;

class KeypadLayoutListener implements View.OnLayoutChangeListener {
	final KeypadAnimator keypad;

	KeypadLayoutListener(KeypadAnimator keypad) {
		this.keypad = keypad;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// positions are only taken in portrait orientation
		if (MobileDubaApplication.getInstance().getResources()
				.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int xy[] = { 0, 0 };

			// fill in pre-computed coordinates for later use
			int statusBarheight = DensityUtils.getStatusBarHeight();
			View key = keypad.rootView
					.findViewById(R.id.applock_keypad_1);
			if (key != null) {
				// Key 1 gives column 0 and row 0, key 5 gives column 1 and row 1, and key 9 gives
				// column 2 and row 2.
				key.getLocationInWindow(xy);
				keypad.leftMargins[0] = xy[0];
				keypad.topMargins[0] = xy[1] - statusBarheight;

				key = keypad.rootView.findViewById(R.id.applock_keypad_5);
				if (key != null) {
					key.getLocationInWindow(xy);
					keypad.leftMargins[1] = xy[0];
					keypad.topMargins[1] = xy[1] - statusBarheight;

					key = keypad.rootView
							.findViewById(R.id.applock_keypad_9);
					if (key != null) {
						key.getLocationInWindow(xy);
						keypad.leftMargins[2] = xy[0];
						keypad.topMargins[2] = xy[1] - statusBarheight;

						key = keypad.rootView
								.findViewById(R.id.applock_keypad_0);
						if (key != null) {
							key.getLocationInWindow(xy);
							// Key 0 adds only row 3, and its column reuses key 5's left margin.
							keypad.topMargins[3] = xy[1]
									- statusBarheight;

							View appIcon = keypad.rootView
									.findViewById(R.id.applock_app_icon);
							if (appIcon != null) {
								appIcon.getLocationInWindow(xy);
								ImageView duplicate = (ImageView) keypad.rootView
										.findViewById(R.id.applock_keypad_animation_app_icon);
								if (duplicate != null) {
									RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) duplicate
											.getLayoutParams();
									params.topMargin = xy[1]
											- statusBarheight;
									params.leftMargin = xy[0];
									duplicate.setLayoutParams(params);

									// The overlay icon copies the real icon's drawable so that the
									// animation shows the same image.
									duplicate
											.setImageDrawable(((ImageView) appIcon)
													.getDrawable());
									keypad.keypadShown = keypad.layoutKeypad();
								}
							}
						}
					}
				}
			}
		}
	}
}
