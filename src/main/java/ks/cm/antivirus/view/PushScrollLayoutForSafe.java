/*
 * A variant of the push layout for a screen with a centred icon, title and state text. Here the
 * result area is lifted by an extra offset derived from the layout height and the centre views'
 * sizes, and it fades on entry and exit. setupScrollViews fixes the scroll range like setup but
 * leaves fadeDistance and the top view alone. setCenterLayout then supplies the centre views and
 * computes fadeDistance; it must run before any drag, because updateScrollPosition reads the
 * icon's height. animateIn and animateOut drive the entry and exit animations through helper
 * listeners.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class PushScrollLayoutForSafe extends PushScrollLayout {

	ImageView	centerIcon;
	TextView	centerTitleText;
	TextView	centerStateText;

	/**
	 * 这是push推动的代码
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PushScrollLayoutForSafe(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 这是push推动的代码
	 * 
	 * @param context
	 * @param attrs
	 */
	public PushScrollLayoutForSafe(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 这是push推动的代码
	 * 
	 * @param context
	 */
	public PushScrollLayoutForSafe(Context context) {
		super(context);
		init();
	}

	/**
	 * Example: height 1000, header 120 and offsetY 300 give maxScroll 880 and minScroll 300, and
	 * push turns on because the offset is positive.
	 */
	public void setupScrollViews(View headerView, View contentView, ListView listView, int offsetY) {
		this.headerView = headerView;
		this.contentView = contentView;
		this.listView = listView;

		if (Build.VERSION.SDK_INT > 10) {
			this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		this.minScroll = offsetY;
		maxScroll = getHeight() - this.headerView.getHeight();
		if (offsetY > 0) {
			pushEnabled = true;
		}
		alphaTopView = true;
		resultHeight =  resultLayout.getHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		resultHeight =  resultLayout.getHeight();

	}

	@Override
	protected void updateScrollPosition(int targetScroll) {
		if (targetScroll > maxScroll) {
			targetScroll = maxScroll;
		}
		if (targetScroll < minScroll) {
			targetScroll = minScroll;
		}
		
		// Progress reaches 1 once no more than minHeight is left to push
		if (statusListener != null) {
			float progress = 1;
			
			if (maxScroll > (minHeight+targetScroll)) {
				progress = (float )(targetScroll - minScroll) / (maxScroll - minScroll - minHeight); 
			}
			statusListener.onScrollProgress(progress);
			
		}

		float percent = (1f * targetScroll - minScroll) / (maxScroll - minScroll);
		percent = 1 - percent;

		if (alphaTopView) {
			if (percent < 0) {
				percent = 0;
			}
			int intvalue = targetScroll - minScroll;
			if (intvalue == 0) {
				percent = 1;
			}
			if (resultLayout != null)
				ViewHelper.setAlpha(resultLayout, percent);

			// Example: percent 0.5, fadeDistance 25 and centerOffset 425 give 12.5 + 425,
			// truncated to 437.
			int offSet = (int) ((1 - percent) * Math.abs(fadeDistance) + centerOffset());
			translateViews(-offSet);
		}
		int delta = maxScroll - targetScroll;
		contentView.scrollTo(0, -delta);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!dragging) {
			return false;
		}
		ensureVelocityTracker();
		velocityTracker.addMovement(ev);
		final VelocityTracker tracker = this.velocityTracker;
		tracker.computeCurrentVelocity(1000, this.maxFlingVelocity);
		float velocity = tracker.getYVelocity();

		boolean expand = false;
		switch (MotionEventCompat.getActionMasked(ev)) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				downScrollY = getCurrentScroll();
				break;
			case MotionEvent.ACTION_MOVE:
				float delta = ev.getY();
				int targetScroll = Math.round(downScrollY + downY - delta);
				updateScrollPosition(targetScroll);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (Math.abs(velocity) > minFlingVelocity) {
					expand = velocity < 0;
				} else {
					expand = getCurrentScroll() - minScroll > (maxScroll - minScroll) / 3;
				}
				settle( expand);
				recycleVelocityTracker();
				break;
		}
		return true;
	}

	/**
	 * Must run after layout, since getHeight() and the icon height feed fadeDistance. Example:
	 * height 1000, resultHeight 400, margins 20 and 30 and an icon 100 high give (300 - (400 -
	 * 150)) / 2 = 25.
	 */
	public void setCenterLayout(ImageView icon, TextView title, TextView state) {
		this.centerIcon = icon;
		this.centerTitleText = title;
		this.centerStateText = state;
		int titleExtraMargin = getContext().getResources().getDimensionPixelSize(R.dimen.intl_safe_page_margin_center_icon);
		int stateExtraMargin = getContext().getResources().getDimensionPixelSize(R.dimen.intl_safe_page_margin_center_state);
		fadeDistance = (getHeight() * 3 / 10 - (resultHeight - (titleExtraMargin +  centerIcon.getHeight() + stateExtraMargin))) / 2;
	}

	/**
	 * Runs only once a header has been set. It puts the content at scroll value 0 (scrollY
	 * -maxScroll) with the views untranslated and the icon opaque, then runs a 750ms animation
	 * from 0 to 1 whose values and end go to CenterFadeListener and CenterEndListener.
	 */
	public void animateIn(AnimationEndAdapter listener) {
		if (hasTopView()) {
			scrollContentTo(0);
			translateViews(0);
			if (centerIcon != null) {
				ViewHelper.setAlpha(centerIcon, 1f);
			}
			ValueAnimator scrollAnimator = ValueAnimator.ofFloat( 0, 1 ).setDuration(750);
			scrollAnimator.addUpdateListener(new CenterFadeListener(this));
			scrollAnimator.addListener(new CenterEndListener(this, listener));
			scrollAnimator.start();
		}
	}

	/**
	 * Starts three 300ms animations together: a fade from 1 to 0, an offset from 0 toward
	 * -centerOffset(), and a collapse. Only the collapse carries the caller's listener.
	 */
	final void animateOut(AnimationEndAdapter listener) {
		ValueAnimator animator = ValueAnimator.ofFloat( 1, 0 ).setDuration(300);
		animator.addUpdateListener(new ExitFadeListener(this));
		animator.start();

		// Without a centre icon the offset animation stays at 0, since centerOffset() reads the
		// icon's height.
		int endValue = centerIcon != null ? 0 - centerOffset() : 0;

		ValueAnimator tranOffsetAnimator = ValueAnimator.ofInt(0, endValue).setDuration(300);
		tranOffsetAnimator.addUpdateListener(new ExitEndListener(this));
		tranOffsetAnimator.start();

		collapseWithDuration(listener, 300);
	}

	/**
	 * Example: height 1000 gives 350; margins 20 and 30 with an icon 100 high give 75; the total
	 * is 425.
	 */
	private int centerOffset() {
		int titleExtraMargin = getContext().getResources().getDimensionPixelSize(R.dimen.intl_safe_page_margin_center_icon);
		int stateExtraMargin = getContext().getResources().getDimensionPixelSize(R.dimen.intl_safe_page_margin_center_state);
		int magicOffset = getHeight() * 7 / 20;
		int centerViewsElevation = (titleExtraMargin + centerIcon.getHeight() + stateExtraMargin) / 2;
		return centerViewsElevation + magicOffset;
	}

}
