/*
 * A RelativeLayout that lets a vertical drag push a content view between two positions, minScroll
 * and maxScroll, fading and lifting a result area and an arrow as it moves. setup must run after
 * layout, because it takes the range from view heights; push stays off until setup sees a positive
 * offset or setPushSupport turns it on. onInterceptTouchEvent decides whether a gesture becomes a
 * drag, and onTouchEvent maps finger movement to a target position through updateScrollPosition.
 * On release, settle animates to whichever end the fling or the position picks. A single scroll
 * value, maxScroll plus the content's scrollY, ties these steps together, and an
 * OnStatusChangeListener hears direction and progress.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import ks.cm.antivirus.utils.DensityUtils;

public class PushScrollLayout extends RelativeLayout {

	/**
	 * Obtained on ACTION_DOWN or when a drag starts, recycled on release, and null between
	 * gestures.
	 */
	protected VelocityTracker	velocityTracker;
	protected int				minFlingVelocity;
	protected int				maxFlingVelocity;

	/**
	 * Distance in pixels the finger must move from its down point before the gesture is taken as a
	 * drag.
	 */
	private int					touchSlop;
	protected float				downY;
	/**
	 * Scroll value at ACTION_DOWN; drag positions are computed as offsets from it.
	 */
	protected int				downScrollY;
	/**
	 * Set only on ACTION_DOWN, so every move event is compared against the starting Y rather than
	 * the previous move.
	 */
	private float				lastTouchY;
	protected boolean			dragging			= false;

	private View				topView;
	protected RelativeLayout	resultLayout;		// 结果容器
	private ImageView			arrowImage;			// 向下显示箭头
	protected int				resultHeight;		// 结果容器高度
	protected View				headerView;
	protected View				contentView;
	protected ListView			listView;
	/**
	 * Upper end of the push range, the layout height minus the header height; at this value the
	 * content's scrollY is 0.
	 */
	protected int				maxScroll;
	/**
	 * Lower end of the range, the offset passed to setup; at this value the content is drawn
	 * maxScroll - minScroll pixels lower.
	 */
	protected int				minScroll;
	/**
	 * How far the result views rise as the fade goes from fully visible to fully hidden.
	 */
	protected int				fadeDistance;
	protected boolean			pushEnabled			= false;

	private ValueAnimator		scrollAnimator;

	private AnimatorSet			bounceAnimatorSet;
	private AnimationEndAdapter	titleAnimListener	= null;

	protected OnStatusChangeListener	statusListener;
	protected boolean							alphaTopView		= false;				// 是否渐隐结果容器和箭头

	protected int								minHeight			= 0;

	/**
	 * 这是push推动的代码，适用于普通的界面
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public PushScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 这是push推动的代码，适用于普通的界面
	 * 
	 * @param context
	 * @param attrs
	 */
	public PushScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 这是push推动的代码，适用于普通的界面
	 * 
	 * @param context
	 */
	public PushScrollLayout(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs from every constructor. Children of an inflated layout are attached only after the
	 * constructor, so these lookups can return null; onFinishInflate repeats them.
	 */
	protected void init() {
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = DensityUtils.dpToPx(2.0F);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		topView = findViewById(R.id.top_view);
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		arrowImage = (ImageView) findViewById(R.id.guide_arrow_img);
	}

	@Override
	protected void onFinishInflate() {
		resultLayout = (RelativeLayout) findViewById(R.id.result_layout);
		topView = findViewById(R.id.top_view);
		resultHeight =  resultLayout.getHeight();
		arrowImage = (ImageView) findViewById(R.id.guide_arrow_img);
		ViewHelper.setAlpha(resultLayout, 1f);
		ViewHelper.setAlpha(arrowImage, 1f);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean handled = false;
		// Gestures are considered only while push is on and either the list shows its first item
		// at its top or the content is already pushed away from maxScroll.
		if (pushEnabled && (isListAtTop() || contentView.getScrollY() != 0)) {
			int action = ev.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Records the start point and starts a fresh tracker; returning false lets the
					// child still receive the down event.
					downY = ev.getY();
					downScrollY = getCurrentScroll();
					lastTouchY = ev.getY();
					resetVelocityTracker();
					velocityTracker.addMovement(ev);
					break;
				case MotionEvent.ACTION_MOVE:
					// Once a drag has started, every later move is intercepted so that
					// onTouchEvent receives the stream.
					if (dragging) {
						handled = true;
						break;
					}
					float delta = ev.getY();

					// A finger above its down point reports move-up and otherwise move-down, on
					// every move.
					if (lastTouchY > delta) {
						if (statusListener != null) {
							statusListener.onMoveUp();
						}
					} else {
						if (statusListener != null) {
							statusListener.onMoveDown();
						}
					}

					// At scrollY 0 the content already sits at maxScroll, so an upward move cannot
					// push it further and is left to the child.
					if (contentView.getScrollY() == 0 && delta < lastTouchY) {
						dragging = false;
						break;
					}

					// Example: with a slop of 4px, a move from 300 to 305 starts a drag if the
					// list is at its top; the tracker gets this event so that the release velocity
					// counts it.
					if (Math.abs(delta - lastTouchY) >= touchSlop && isListAtTop()) {
						dragging = true;
						ensureVelocityTracker();
						velocityTracker.addMovement(ev);
						handled = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					dragging = false;
					recycleVelocityTracker();
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
			}
		}
		return handled;
	}

	protected int getCurrentScroll() {
		// Example: maxScroll 900 and content scrollY -300 give 600. updateScrollPosition sets
		// scrollY to target - maxScroll, so this returns the last target.
		return maxScroll + contentView.getScrollY();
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
				// Example: a drag started at y 300 with scroll 600 and the finger now at 400 gives
				// 500, so moving down lowers the scroll value.
				int targetScroll = Math.round(downScrollY + downY - delta);
				updateScrollPosition(targetScroll);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// A fast fling decides by direction: negative velocity, meaning the finger is
				// moving up, expands to maxScroll.
				if (Math.abs(velocity) > minFlingVelocity) {
					expand = velocity < 0;
				} else {
					// A slow release expands only past one third of the range. With min 100 and
					// max 700 the threshold is 200, so scroll 350 expands and 250 collapses.
					expand = getCurrentScroll() - minScroll > (maxScroll - minScroll) / 3;
				}
				settle(expand);
				recycleVelocityTracker();
				break;
		}
		return true;
	}

	private void resetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		} else {
			velocityTracker.clear();
		}
	}

	protected void ensureVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Returns the tracker to the pool and nulls it, so the next reset or ensure obtains a new one.
	 */
	protected void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public void collapse(AnimationEndAdapter listener) {
		collapseWithDuration(listener, 400);
	}

	/**
	 * Animates an int from 0 to minScroll over duration milliseconds; CollapseUpdateListener
	 * receives each value, and the optional listener hears the animation's events.
	 */
	public void collapseWithDuration(AnimationEndAdapter listener, int duration) {
		scrollAnimator = ValueAnimator.ofInt(0, minScroll).setDuration(duration);
		scrollAnimator.addUpdateListener(new CollapseUpdateListener(this));
		if (listener != null) {
			scrollAnimator.addListener(listener);
		}
		scrollAnimator.start();
	}

	public void cancelScrollAnimation() {
		if (scrollAnimator != null && scrollAnimator.isRunning()) {
			// Listeners are removed before cancel so that a cancelled collapse does not fire the
			// caller's end callback.
			scrollAnimator.removeAllListeners();
			scrollAnimator.cancel();
		}
	}

	/**
	 * Plays three bounces in sequence. Each runs minScroll, minScroll + 20, minScroll over 1000ms
	 * and repeats once, and the second and third wait 1000ms first, so the set spans 2000 + 3000 +
	 * 3000 = 8000ms.
	 */
	public void playBounceAnimation(AnimationEndAdapter listener) {
		cancelBounceAnimation();

		ValueAnimator bounceAnimator = createBounceAnimator(0);
		ValueAnimator bounceAnimator2 = createBounceAnimator(1000);
		ValueAnimator bounceAnimator3 = createBounceAnimator(1000);
		bounceAnimatorSet = new AnimatorSet();
		bounceAnimatorSet.playSequentially(bounceAnimator, bounceAnimator2, bounceAnimator3);
		if (listener != null) {
			bounceAnimatorSet.addListener(listener);
		}
		bounceAnimatorSet.start();
	}

	/**
	 * Does nothing before any bounce has been created; listeners are cleared first so the caller's
	 * end callback does not fire.
	 */
	public void cancelBounceAnimation() {
		if (bounceAnimatorSet != null) {
			bounceAnimatorSet.removeAllListeners();
			bounceAnimatorSet.cancel();
		}
	}

	private ValueAnimator createBounceAnimator(long delay) {
		ValueAnimator animator = ValueAnimator.ofInt(minScroll, minScroll + 20, minScroll).setDuration(1000);
		animator.setStartDelay(delay);
		animator.setRepeatCount(1);
		animator.addUpdateListener(new BounceUpdateListener(this));
		return animator;
	}

	/**
	 * Same position mapping as updateScrollPosition, without clamping, fading or progress reports.
	 */
	protected void scrollContentTo(int targetScroll) {
		int delta = maxScroll - targetScroll;
		contentView.scrollTo(0, -delta);
	}

	protected void translateViews(int translation) {
		ViewHelper.setTranslationY(resultLayout, translation);
		ViewHelper.setTranslationY(arrowImage, translation);
	}

	private void setArrowPadding(int translation) {
		arrowImage.setPadding(0, 0, 0, translation);
	}

	public void settle(boolean expand) {
		settleWithListener(expand, null);
	}

	/**
	 * Animates from the current scroll value to maxScroll or minScroll over 200ms with
	 * deceleration, passing each value to SettleStartListener. The list is smooth-scrolled back to
	 * its first item at the same time.
	 */
	public void settleWithListener(boolean expand, final OnCustomAnimationListener listener) {
		final int targetScroll = expand ? maxScroll : minScroll;
		if (listView != null) {
			listView.smoothScrollToPosition(0);
		}
		ValueAnimator animator = ValueAnimator.ofInt(getCurrentScroll(), targetScroll).setDuration(200);
		animator.addUpdateListener(new SettleStartListener(this));
		// A listener set through setTitleAnimator replaces SettleEndListener, so the passed
		// listener and the expand flag go unused in that case.
		if (titleAnimListener != null) {
			animator.addListener(titleAnimListener);
		} else {
			animator.addListener(new SettleEndListener(this, listener, expand));
		}
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}

	public boolean isPastHalfway() {
		// Uses the same one-third threshold as a slow release; returns false until setup has
		// supplied contentView.
		return contentView != null && getCurrentScroll() - minScroll > (maxScroll - minScroll) / 3;
	}

	public void setTitleAnimator(AnimationEndAdapter animlistener) {
		this.titleAnimListener = animlistener;
	}

	protected void updateScrollPosition(int targetScroll) {
		// Clamps to [minScroll, maxScroll] so that drags past either end stop there.
		if (targetScroll > maxScroll) {
			targetScroll = maxScroll;
		}
		if (targetScroll < minScroll) {
			targetScroll = minScroll;
		}
		
		// Progress reaches 1 once no more than minHeight is left to push
		if (statusListener != null) {
			float progress = 1;

			// Example: min 100, max 700 and minHeight 100 give 300 / 500 = 0.6 for target 400, and
			// any target from 600 up reports 1.
			if (maxScroll > (minHeight+targetScroll)) {
				progress = (float )(targetScroll - minScroll) / (maxScroll - minScroll - minHeight); 
			}
			statusListener.onScrollProgress(progress);

		}
		// percent is 1 at minScroll and 0 at maxScroll; with min 100 and max 700, target 400 gives
		// 0.5.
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
			if (resultLayout != null) {
				ViewHelper.setAlpha(resultLayout, percent);
			}
			if (arrowImage != null) {
				ViewHelper.setAlpha(arrowImage, percent);
			}
			// Views rise by (1 - percent) of |fadeDistance|, so percent 0.5 with fadeDistance 300
			// lifts them 150px.
			int viewOffset = (int) ((1 - percent) * Math.abs(fadeDistance));
			translateViews(-viewOffset);
		}
		// A negative scrollY shifts the content down; at minScroll it sits maxScroll - minScroll
		// pixels below its place.
		int delta = maxScroll - targetScroll;
		contentView.scrollTo(0, -delta);
	}

	/**
	 * Must run after this layout and the header are measured, since the range comes from their
	 * heights. Example: height 1000, header 100 and offsetY 200 give maxScroll 900, minScroll 200
	 * and a top view 700 high.
	 */
	public void setup(View headerView, View contentView, ListView listView, int offsetY) {
		this.headerView = headerView;
		this.contentView = contentView;
		this.listView = listView;

		if (Build.VERSION.SDK_INT > 10) {
			this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}

		this.minScroll = offsetY;
		maxScroll = getHeight() - headerView.getHeight();
		// Push is switched on only for a positive offset and is never switched off here.
		if (offsetY > 0) {
			pushEnabled = true;
		}
		alphaTopView = true;
		resultHeight = resultLayout.getHeight();
		fadeDistance = maxScroll - minScroll - resultHeight - headerView.getHeight() / 2;

		RelativeLayout.LayoutParams p = (LayoutParams) topView.getLayoutParams();
		p.height = maxScroll - minScroll;
		topView.setLayoutParams(p);
	}

	/**
	 * A missing or empty list also counts as at top, so a layout without a list can still start a
	 * drag while push is on.
	 */
	private boolean isListAtTop() {
		if (listView == null || listView.getChildCount() == 0 || listView.getChildAt(0) == null
				|| listView.getChildAt(0).getTop() == 0) {
			return true;
		}
		return false;
	}

	public void setAlphaTopView() {
		alphaTopView = true;
	}

	public OnStatusChangeListener getStatusListener() {
		return statusListener;
	}

	public void setOnStatusChangeListener(OnStatusChangeListener listener) {
		this.statusListener = listener;
	}
	
	/**
	 * Height left out of the range used for the reported push progress.
	 * 
	 * @param minHeight
	 */
	public void setMinHight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void resetContentAlpha() {
		if (resultLayout != null) {
			ViewHelper.setAlpha(resultLayout, 1f);
		}
		if (arrowImage != null) {
			ViewHelper.setAlpha(arrowImage, 1f);
		}
	}

	public boolean hasTopView() {
		return headerView != null;
	}

	public void setPushSupport(boolean support) {
		this.pushEnabled = support;
	}

	public interface OnCustomAnimationListener {
		public void onAnimationStart();

		public void onAnimationEnd();
	}

	/**
	 * onMoveUp and onMoveDown fire on each intercepted move before a drag starts, and
	 * onScrollProgress fires on each position update.
	 */
	public interface OnStatusChangeListener {
		/**
		 * 手指向下移动时
		 */
		public void onMoveDown();

		public void onExpanded();

		/**
		 * 手指向上移动时
		 */
		public void onMoveUp();

		public void onCollapsed();


		public void onScrollProgress(float progress);
	}
}
