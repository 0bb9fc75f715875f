/*
 * Snap scrolling. updateSnapPositions records where each visible child starts, and the touch
 * handler notes where a touch began. On release, snapToItem picks the child under the scroll
 * offset, may move one step further, and smooth-scrolls to that child's recorded start. Because
 * snapPositions and childCount are shared, updateSnapPositions must run after the children are
 * laid out and again whenever they change.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;

/**
 * Horizontal scroll view that snaps to a child item when the touch ends.
 */    
public class MyScrollView extends HorizontalScrollView {
	private int childCount = 0;
	private ViewGroup contentView = null;
	private int currentPage = 0;
	/**
	 * Scroll targets in pixels, one for each child wider than 0.
	 */
	private ArrayList snapPositions = new ArrayList();
	private int itemMargin = 0;
	private float downX = 0.0f;
	private float upX = 0.0f;
	private GestureDetector gestureDetector;

	public MyScrollView(final Context context) {
		super(context);
		this.initScroll();
	}
	
	public MyScrollView(final Context context, final AttributeSet set) {
		super(context, set);
		// Only this constructor creates the gesture detector, which is why onTouchEvent checks it
		// for null.
		this.gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
		this.initScroll();
	}
	
	private void initScroll() {
		this.setHorizontalScrollBarEnabled(false);
	}
	
	public void setItemMargin(int margin) {
		this.itemMargin = margin;
	}
	
	public void updateSnapPositions() {
		this.contentView = (ViewGroup) this.getChildAt(0);
		if (this.contentView != null) {
			this.childCount = this.contentView.getChildCount();
			this.snapPositions.clear();
			for (int i = 0; i < this.childCount; ++i) {
				// Zero-width children get no entry. For example, with margin 10 and children at 0,
				// 210 (hidden) and 420, the list is [0, 410].
				if (this.contentView.getChildAt(i).getWidth() > 0) {
					this.snapPositions.add(this.contentView.getChildAt(i).getLeft() - this.marginFor(i));
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (this.gestureDetector != null) {
			this.gestureDetector.onTouchEvent(event);
		}
		switch (event.getAction()) {
		// If a snap starts, the event is consumed and the base scroll handling is
		// skipped.
		case MotionEvent.ACTION_UP: {
			this.upX = event.getX();
			if (this.snapToItem()) {
				return true;
			}
			break;
		}
		// The start X is kept to tell the swipe direction on release.
		case MotionEvent.ACTION_DOWN: {
			this.downX = event.getX();
			break;
		}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * The first child has no margin before it, so it snaps to its own left edge.
	 */
	private int marginFor(final int index) {
		if (index == 0) {
			return 0;
		}
		return this.itemMargin;
	}
	
	/**
	 * Counts the visible children before index, turning a child index into an index into
	 * snapPositions. With child 1 hidden, for example, child 2 maps to 1.
	 */
	private int snapIndexFor(final ViewGroup contentView, final int index) {
		int snapIndex = 0;
		for (int j = 0; j < index && j < contentView.getChildCount(); ++j) {
			if (contentView.getChildAt(j).getWidth() > 0) {
				snapIndex++;
			}
		}
		return snapIndex;
	}
	
	private boolean snapToItem() {
		boolean result = false;
		// At the right end nothing snaps, and returning false lets the base class handle the
		// release.
		if (!this.isAtEnd()) {
			// True when the finger moved right, towards earlier items.
			final boolean fling = (this.upX - this.downX > 0.0f) ? true : false;
			final float scroll = (float) this.getScrollX();
			// This value is kept when no child's range contains the scroll offset.
			int targetPosition = this.currentPage;
			final ViewGroup contentView = (ViewGroup) this.getChildAt(0);
			for (int i = 0; i < contentView.getChildCount(); ++i) {
				final View child = contentView.getChildAt(i);
				final int left = child.getLeft() - this.marginFor(i);
				final int right = child.getRight();
				final int width = right - left;
				if (scroll >= left && scroll <= right) {
					// Move on to the next item once most of the current one has been scrolled past
					if (!fling) {
						// When moving forward, the next item is chosen once the offset is at least
						// a ninth of the width (20 px of a 180 px item). When moving back, the
						// next item is chosen only past eight ninths (above 160 px).
						if (scroll - left + width * 8.0f / 9.0f >= width) {
							i++;
						}
					}
					else if (width - (scroll - left) + width * 8.0f / 9.0f < width) {
						i++;
					}
					targetPosition = this.snapIndexFor(contentView, i);
					break;
				}
			}
			// The target is clamped into range, so stepping past the last visible child lands on
			// the last one.
			if (targetPosition < 0) {
				targetPosition = 0;
			}
			if (targetPosition >= this.snapPositions.size()) {
				targetPosition = this.snapPositions.size() - 1;
			}
			// With no positions recorded, nothing scrolls and false is returned.
			if (!this.snapPositions.isEmpty()) {
				this.smoothScrollTo((Integer) this.snapPositions.get(targetPosition), 0);
				result = true;
			}
		}
		return result;
	}
	
	private boolean isAtEnd() {
		final float pos = (float) this.getScrollX();
		boolean result = false;
		final ViewGroup child = (ViewGroup) this.getChildAt(0);
		// If the child count has changed since the last updateSnapPositions, the view is treated
		// as not at the end.
		if (child != null && child.getChildCount() == this.childCount) {
			final View lastChild = child.getChildAt(this.childCount - 1);
			if (lastChild != null) {
				// This needs an exact pixel match between the visible right edge and the last
				// child's right edge.
				if (pos + this.getWidth() == lastChild.getRight()) {
					result = true;
				}
			}
		}
		return result;
	}

}
