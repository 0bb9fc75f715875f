/*
 * Checks and changes hardware acceleration through View methods looked up by reflection and gated
 * by SDK level, and sets the accelerated window flag on an activity. Failures are caught, so
 * callers get no change or false instead of an exception.
 */
package ks.cm.antivirus.view;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class HardwareAccelerationUtil {

	/**
	 * Value passed to setLayerType to select a software layer.
	 */
	private final static int LAYER_TYPE_SOFTWARE = 1;

	/**
	 * Moves an accelerated view to a software layer. Below API 11, or on any reflection error, it
	 * does nothing.
	 */
	static void useSoftwareLayer(View view) {
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				Boolean b = (Boolean) View.class.getMethod(
						"isHardwareAccelerated").invoke(view);
				if (b) {
					View.class.getMethod("setLayerType", int.class,
							Paint.class).invoke(view, LAYER_TYPE_SOFTWARE,
							null);
				}
			} catch (Exception e) {
			}
		}
	}

	public static void enableWindowAcceleration(Activity activity) {
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				activity.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
						WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isHardwareAccelerated(View view) {
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				return (Boolean) View.class.getMethod(
						"isHardwareAccelerated").invoke(view);
			} catch (Exception e) {
			}
		}
		// Reached below API 11 or when the reflective call throws.
		return false;
	}
}
