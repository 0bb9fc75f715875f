/*
 * Animates the PIN keypad by laying a copy of it, inflated into the root view, over the real
 * keypad. KeypadLayoutListener measures the real keys into leftMargins and topMargins, and
 * layoutKeypad copies those onto the overlay buttons, setting keypadShown only on success.
 * playExitAnimation flies the overlay keys into place, then delayed runnables fade in the delete
 * button and swap the real keypad back. playEnterAnimation scatters the keys, fades the screen and
 * then runs a callback. Without a successful layout, exit does nothing and enter just runs its
 * callback.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import ks.cm.antivirus.main.MobileDubaApplication;

public class KeypadAnimator {

	View rootView;

	boolean keypadShown = false; // whether the animation keypad has been laid out

	/**
	 * Left margins per column come from keys 1, 5 and 9, and top margins per row come from keys 1,
	 * 5, 9 and 0. They stay zero until a portrait layout pass fills them in.
	 */
	int [] leftMargins = new int [] {0, 0, 0};
	int [] topMargins = new int [] {0, 0, 0, 0};
	
	private Handler handler = new Handler();

	private View.OnLayoutChangeListener layoutListener = new KeypadLayoutListener(this);
	
	public KeypadAnimator(View rootView) {
		this.rootView = rootView;
		
		// An exception here is swallowed. If it comes before layoutKeypad succeeds, keypadShown
		// stays false and the animations fall back as described.
		try {
			// addOnLayoutChangeListener exists only from Honeycomb, so older versions get no
			// overlay and keypadShown stays false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
			{
				LayoutInflater inflater = (LayoutInflater) MobileDubaApplication.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				inflater.inflate(R.layout.intl_activity_layout_applock_password_keypad_animation, (ViewGroup) this.rootView, true);

				addLayoutListener();
				// Runs the measurement once right away with dummy arguments, which the listener
				// ignores, instead of waiting for the real keypad's next layout pass.
				layoutListener.onLayoutChange(null, 0, 0, 0, 0, 0, 0, 0, 0);
			}
		} catch (Exception ep) 
		{
		}
	}

	/**
	 * hide keypad views
	 */
	public void hideKeypadViews() {
		if (this.rootView != null) {
			View keypad = this.rootView.findViewById(R.id.applock_keypad);
			if (keypad != null)
				keypad.setVisibility(View.INVISIBLE);
			
			View keypadAnimationLayout = this.rootView.findViewById(R.id.applock_keypad_animation_layout);
			if (keypadAnimationLayout != null) {
				keypadAnimationLayout.clearAnimation();
				keypadAnimationLayout.setVisibility(View.INVISIBLE);
			}
			// Unlike the two lookups above, these two are not null-checked, so the layout must
			// contain both views.
			this.rootView.findViewById(R.id.cms_logo).setVisibility(View.INVISIBLE);
			this.rootView.findViewById(R.id.applock_app_icon).setVisibility(View.INVISIBLE);
		}
	}
	
	// move the keypad buttons, logo and app icon into place
	public void playExitAnimation() {		
		if (keypadShown) {
			setKeypadVisibility(true);

			final View animationAppIcon = this.rootView.findViewById(R.id.applock_keypad_animation_app_icon);
			animationAppIcon.setVisibility(View.INVISIBLE);

			// Keys start 0.8 of a button size away. With a 100 px button, key 1 starts 80 px up
			// and left of its place.
			float deltaX = MobileDubaApplication
					.getInstance().getResources()
					.getDimension(R.dimen.intl_applock_keypad_button) * 0.8f;
			float deltaY = deltaX;

			animateKeyIn(R.id.applock_keypad_animation_1, -deltaX, -deltaY, 450, true);
			animateKeyIn(R.id.applock_keypad_animation_2, 0, -deltaY, 400, true);
			animateKeyIn(R.id.applock_keypad_animation_3, deltaX, -deltaY, 450,true);

			animateKeyIn(R.id.applock_keypad_animation_4, -deltaX, 0, 400, true);
			animateKeyIn(R.id.applock_keypad_animation_5, 0, 0, 400, true);
			animateKeyIn(R.id.applock_keypad_animation_6, deltaX, 0, 400, true);

			animateKeyIn(R.id.applock_keypad_animation_7, -deltaX, deltaY, 450, true);
			animateKeyIn(R.id.applock_keypad_animation_8, 0, deltaY, 400, true);
			animateKeyIn(R.id.applock_keypad_animation_9, deltaX, deltaY, 450,true);
			animateKeyIn(R.id.applock_keypad_animation_0, 0, deltaY * 1.05f,450, true);

			// The logo and app icon are not scaled and are made visible inside animateKeyIn. The
			// logo's 500 ms run is the longest in this sequence.
			animateKeyIn(R.id.cms_logo, 0, -deltaY, 450 + 50, false);
			float appIconOffsetX = 0;
			float appIconOffsetY = 1.2f * -deltaY;
			// The app icon starts 1.2 × deltaY above its place. The runnables below fade the
			// delete button in from 200 to 800 ms, and at 450 ms, when the keys have landed, they
			// hide the overlay so the real keypad takes over.
			animateKeyIn(R.id.applock_app_icon, appIconOffsetX, appIconOffsetY, 450, false);

            //Create and start Delay Runnable to make Delete button appear
			handler.postDelayed(new ShowDeleteButtonRunnable(this), 200);

            //Create and start Delay Runnable to switch back to the real keypad
            handler.postDelayed(new ShowKeypadRunnable(this), 450);
		}
	}

	/**
	 * Scatter keypad buttons, fade the root view and move the logo and app icon away,
	 * then run the given runnable. It is run at once if the animation keypad is not laid out.
	 *
	 * @param afterAnimationRunnable the runnable to run after animation ends for further actions
	 */
	public void playEnterAnimation(Runnable afterAnimationRunnable) {
		// With no measured overlay there is nothing to animate, so the callback runs synchronously
		// on the caller's thread.
		if(!keypadShown){
			afterAnimationRunnable.run();
		}else{
			fadeRootView();
			animateAppIcon();
			animateLogoUp();
			setKeypadVisibility(true);

			// Diagonal keys move 1.3 button sizes on each axis and keys 2, 4, 6 and 8 move 1.6
			// straight out. Key 0 drops 2.6 sizes, and key 5 only fades.
			float deltaX = MobileDubaApplication
					.getInstance().getResources()
					.getDimension(R.dimen.intl_applock_keypad_button) * 1.3f;
			float deltaXX = MobileDubaApplication
					.getInstance().getResources()
					.getDimension(R.dimen.intl_applock_keypad_button) * 1.6f;
			float deltaY = deltaX;

			animateKeyScatter(R.id.applock_keypad_animation_1, -deltaX, -deltaY);
			animateKeyScatter(R.id.applock_keypad_animation_2, 0, -deltaXX);
			animateKeyScatter(R.id.applock_keypad_animation_3, deltaX, -deltaY);

			animateKeyScatter(R.id.applock_keypad_animation_4, -deltaXX, 0);
			animateKeyScatter(R.id.applock_keypad_animation_5, 0, 0);
			animateKeyScatter(R.id.applock_keypad_animation_6, deltaXX, 0);

			animateKeyScatter(R.id.applock_keypad_animation_7, -deltaX, deltaY);
			animateKeyScatter(R.id.applock_keypad_animation_8, 0, deltaXX);
			animateKeyScatter(R.id.applock_keypad_animation_9, deltaX, deltaY);
			animateKeyScatter(R.id.applock_keypad_animation_0, 0, deltaX * 2f);

			// toDurationMs(19) is 494 ms, exactly when fadeRootView's fade ends (312 ms start plus
			// 182 ms), so the callback runs after the screen has faded.
			handler.postDelayed(new CallbackAfterKeypadRunnable(this, afterAnimationRunnable), toDurationMs(19));
		}
	}

	/**
	 * Register onLayoutChangeListener to lay out the animation keypad
	 * whenever the real keypad is laid out
	 */
	private void addLayoutListener() {
		View keypad = this.rootView.findViewById(R.id.applock_keypad);
		if (keypad != null)
			keypad.addOnLayoutChangeListener(this.layoutListener);
	}

	/**
	 * Set the layout for keypad animation layout by the position from keypad layout
	 * @return true if successful
	 */
	final boolean layoutKeypad() {
		// 1 2 3
		// 4 5 6
		// 7 8 9
		//   0
		return setButtonMargins(R.id.applock_keypad_animation_1, 0, 0)
				&& setButtonMargins(R.id.applock_keypad_animation_2, 0, 1)
				&& setButtonMargins(R.id.applock_keypad_animation_3, 0, 2)
				&& setButtonMargins(R.id.applock_keypad_animation_4, 1, 0)
				&& setButtonMargins(R.id.applock_keypad_animation_5, 1, 1)
				&& setButtonMargins(R.id.applock_keypad_animation_6, 1, 2)
				&& setButtonMargins(R.id.applock_keypad_animation_7, 2, 0)
				&& setButtonMargins(R.id.applock_keypad_animation_8, 2, 1)
				&& setButtonMargins(R.id.applock_keypad_animation_9, 2, 2)
				&& setButtonMargins(R.id.applock_keypad_animation_0, 3, 1);
	}

	/**
	 * Copies the measured margins for one row and column onto an overlay button; key 0 at row 3,
	 * column 1 reuses key 5's left margin. A missing button returns false, which stops
	 * layoutKeypad's chain.
	 */
	private boolean setButtonMargins(int resId, int row, int column) {
		View button = this.rootView.findViewById(resId);
		if (button == null)
			return false;

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
		params.leftMargin = this.leftMargins[column];
		params.topMargin = this.topMargins[row];
		button.setLayoutParams(params);
		return true;
	}

	private void animateKeyIn(int resid, float offsetX, float offsetY, long durationMs, boolean scale) {
		View key = this.rootView.findViewById(resid);
		// These two may have been hidden by hideKeypadViews or animateAppIcon, so they are made
		// visible before animating.
		if (R.id.cms_logo == key.getId() || R.id.applock_app_icon == key.getId())
			key.setVisibility(View.VISIBLE);

		AnimationSet animation = new AnimationSet(true);
		if (scale) 
			animation.addAnimation(new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, key.getWidth() / 2, key.getHeight() / 2));
		animation.addAnimation(new AlphaAnimation(0.1f, 1f));
		animation.addAnimation(new TranslateAnimation(offsetX, 0.0f, offsetY, 0.0f));

		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(durationMs);
		animation.setRepeatCount(0);

		key.clearAnimation();
		key.setAnimation(animation);
		animation.startNow();
	}
	
	private void animateKeyScatter(int resid, float offsetX, float offsetY) {
		AnimationSet animation = new AnimationSet(true);
		// Movement runs from 0 to 260 ms, alpha falls to 0.35 from 0 to 104 ms, and a fade to 0
		// runs from 104 to 260 ms. The set's fill-after leaves the keys scattered and invisible.
		Animation translate = new TranslateAnimation(0, offsetX, 0, offsetY);
		translate.setDuration(toDurationMs(10));
		translate.setFillAfter(true);
		animation.addAnimation(translate);
		Animation alphaOut = new AlphaAnimation(1.0f, 0.35f);
		alphaOut.setDuration(toDurationMs(4));
		animation.addAnimation(alphaOut);
		Animation alphaDisappear = new AlphaAnimation(1.0f, 0f);
		alphaDisappear.setStartOffset(toDurationMs(4));
		alphaDisappear.setDuration(toDurationMs(6));
		animation.addAnimation(alphaDisappear);

		animation.setInterpolator(new AccelerateInterpolator());
		animation.setRepeatCount(0);
		animation.setFillAfter(true);

		View v = this.rootView.findViewById(resid);
		v.clearAnimation();
		v.setAnimation(animation);
		v.setVisibility(View.VISIBLE);
		animation.startNow();
	}
	
	void showDeleteButton(long durationMs) {
		View v = this.rootView.findViewById(R.id.applock_keypad_delete);
		Animation alpha = new AlphaAnimation(0f, 1f);
		alpha.setDuration(durationMs);
		alpha.setRepeatCount(0);
		v.setAnimation(alpha);
		v.setVisibility(View.VISIBLE);
		alpha.startNow();			
	}

	/**
	 * Exactly one layer is visible at a time: true shows the overlay and hides the real keypad,
	 * and false does the reverse.
	 */
	void setKeypadVisibility(boolean b) {
		View animationView = this.rootView.findViewById(R.id.applock_keypad_animation_layout);
		animationView.setVisibility(b ? View.VISIBLE : View.INVISIBLE);

		View keypadView = this.rootView.findViewById(R.id.applock_keypad);
		keypadView.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
	}

	private void fadeRootView() {
		AnimationSet animationSet = new AnimationSet(true);

		Animation alphaOut = new AlphaAnimation(1.0f, 0f);
		alphaOut.setDuration(toDurationMs(7));
		alphaOut.setStartOffset(toDurationMs(12));
		alphaOut.setFillAfter(true);
		animationSet.addAnimation(alphaOut);

		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setRepeatCount(0);
		animationSet.setFillAfter(true);

		this.rootView.setAnimation(animationSet);
		this.rootView.startAnimation(animationSet);
	}

	private void animateAppIcon() {
		View iconView = this.rootView.findViewById(R.id.applock_keypad_animation_app_icon);

		AnimationSet animationSet = new AnimationSet(true);

		Animation scale = new ScaleAnimation(1f, 1.8f, 1f, 1.8f, iconView.getWidth() / 2,
				iconView.getHeight() / 2);
		scale.setDuration(toDurationMs(10));
		scale.setFillAfter(true);
		animationSet.addAnimation(scale);

		// Over 260 ms the overlay icon grows to 1.8×, rises a quarter of the root height and fades
		// out, while the real icon is hidden at once below.
		Animation translate = new TranslateAnimation(0, 0, 0, -this.rootView.getHeight() / 4);
		translate.setDuration(toDurationMs(10));
		translate.setFillAfter(true);
		animationSet.addAnimation(translate);

		Animation alphaDisappear = new AlphaAnimation(1.0f, 0f);
		alphaDisappear.setDuration(toDurationMs(10));
		alphaDisappear.setFillAfter(true);
		animationSet.addAnimation(alphaDisappear);

		animationSet.setInterpolator(new AccelerateInterpolator());
		animationSet.setRepeatCount(0);
		animationSet.setFillAfter(true);

		iconView.setAnimation(animationSet);
		iconView.startAnimation(animationSet);

		View appIcon = this.rootView.findViewById(R.id.applock_app_icon);
		appIcon.setVisibility(View.INVISIBLE);
	}

	private void animateLogoUp() {
		Animation animation = new TranslateAnimation(0, 0, 0, -this.rootView.getHeight() / 2);
		animation.setDuration(toDurationMs(10));
		animation.setFillAfter(true);
		View logo = this.rootView.findViewById(R.id.cms_logo);
		logo.setAnimation(animation);
		logo.startAnimation(animation);
	}

	private long toDurationMs(int centis) {
		// Each unit is 26 ms, so 4 units are 104 ms, 10 are 260 ms and 19 are 494 ms.
		return centis * 26;
	}
}
