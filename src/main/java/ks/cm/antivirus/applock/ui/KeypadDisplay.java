/*
 * Holds the PIN typed so far and mirrors it as up to ten mask images, revealed left to right, one
 * per digit. appendDigit and deleteDigit change the PIN and show or hide the matching mask. reset
 * clears both, and showErrorState and showOkState swap every mask's image. Images come from the
 * controller's theme when one is set, otherwise from drawables picked by the keypad mode.
 */
package ks.cm.antivirus.applock.ui;

import android.view.View;
import android.widget.ImageView;

import com.alterel.security_x86.R;

import java.util.ArrayList;

class KeypadDisplay {
	final AppLockKeypadController controller;

	/**
	 * Mask views are kept in display order. A view missing from the layout is skipped, so the list
	 * can hold fewer than ten.
	 */
	private ArrayList<ImageView> digitViews;
	private String pin;
	private View root;
	private KeypadMode mode;

	public KeypadDisplay(AppLockKeypadController controller, View view, KeypadMode mode) {
		this.controller = controller;
		digitViews = new ArrayList<ImageView>();
		this.pin = "";
		this.root = view;
		this.mode = mode;
		initDigitViews();
	}

	public synchronized void appendDigit(String digit) {
		// The cap of ten matches the ten mask views, and an eleventh digit is dropped without
		// changing the PIN.
		if (this.pin.length() < 10) {
			this.pin = this.pin.concat(digit);
			revealLastDigit();
		}
	}

	public synchronized void deleteDigit() {
		if (this.pin.length() == 0)
			return;

		// After trimming, the new length equals the index of the mask that showed the removed
		// digit: "123" becomes "12" and mask index 2 is hidden.
		this.pin = this.pin.substring(0, pin.length() - 1);
		digitViews.get(pin.length()).setVisibility(View.GONE);
	}

	public String getPin() {
		return pin;
	}

	public void reset() {
		this.pin = "";

		// Masks are hidden and also set back to the normal image, which undoes any error or ok
		// image.
		for (ImageView t : digitViews)
			t.setVisibility(View.GONE);
		for (ImageView t : digitViews) {
			if (controller.theme == null)
				t.setImageResource(getMaskResId());
			else
				t.setImageDrawable(controller.theme.maskDrawable);
		}
	}

	public void showErrorState() {
		for (ImageView t : digitViews) {
			if (controller.theme == null)
				t.setImageResource(getErrorMaskResId());
			else
				t.setImageDrawable(controller.theme.maskErrorDrawable);
		}
	}

	public void showOkState() {
		for (ImageView t : digitViews) {
			if (controller.theme == null)
				t.setImageResource(getOkMaskResId());
			else
				t.setImageDrawable(controller.theme.maskOkDrawable);
		}
	}

	private void initDigitViews() {
		addDigitView(R.id.applock_keypad_display_1);
		addDigitView(R.id.applock_keypad_display_2);
		addDigitView(R.id.applock_keypad_display_3);
		addDigitView(R.id.applock_keypad_display_4);
		addDigitView(R.id.applock_keypad_display_5);
		addDigitView(R.id.applock_keypad_display_6);
		addDigitView(R.id.applock_keypad_display_7);
		addDigitView(R.id.applock_keypad_display_8);
		addDigitView(R.id.applock_keypad_display_9);
		addDigitView(R.id.applock_keypad_display_10);
	}

	private void addDigitView(int rid) {
		ImageView iv = (ImageView) this.root.findViewById(rid);
		if (iv == null)
			return;

        if(controller.theme == null){
            iv.setImageResource(getMaskResId());
        }else{
            iv.setImageDrawable(controller.theme.maskDrawable);
        }

		iv.setVisibility(View.GONE);
		digitViews.add(iv);
	}

	private int getMaskResId(){
		switch(mode){
			case LockScreen:
				return R.drawable.intl_applock_keypad_mask ;
			default:
				return R.drawable.intl_applock_setting_keypad_mask;
		}
	}

	private int getErrorMaskResId(){
		switch(mode){
			case LockScreen:
				return R.drawable.intl_applock_keypad_mask_error ;
			default:
				return R.drawable.intl_applock_setting_keypad_mask_error;
		}
	}

	private int getOkMaskResId(){
		switch(mode){
			case LockScreen:
				return R.drawable.intl_applock_keypad_mask_ok ;
			default:
				return R.drawable.intl_applock_setting_keypad_mask_ok;
		}
	}

	private void revealLastDigit() {
		// Shows the mask at index length−1, so the nth digit reveals the nth mask.
		if (this.pin.length() > 0 && this.pin.length() <= 10)
			digitViews.get(this.pin.length() - 1)
					.setVisibility(View.VISIBLE);
	}
}
