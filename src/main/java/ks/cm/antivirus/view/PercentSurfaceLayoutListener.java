/*
 * Sets up a PercentSurfaceView once, just before a draw, as soon as it has a positive size. It
 * takes the drawing size from the given values or from the measured size and centres it in the
 * parent, allowing for margins. It then loads the dial, base, pointer and background bitmaps as
 * squares through BitmapCache, stretches the view to the parent's size, and calls preDrawCallback.
 * The initialized flag stops later passes from repeating this setup.
 */
package ks.cm.antivirus.view;

import android.graphics.RectF;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class PercentSurfaceLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	final int width;
	final int height;
	final int circleRes;
	final int circleBgRes;
	final int pointerRes;
	final int bgRes;
	final PercentSurfaceView view;
	
	PercentSurfaceLayoutListener(PercentSurfaceView view, int width, int height, int circleRes, int circleBgRes, int pointerRes, int bgRes) {
		this.view = view;
		this.width = width;
		this.height = height;
		this.circleRes = circleRes;
		this.circleBgRes = circleBgRes;
		this.pointerRes = pointerRes;
		this.bgRes = bgRes;
	}

	@Override
	public boolean onPreDraw() {
		if (!view.initialized) {
			if (width == 0 || height == 0) {
				// Uses the measured size when either given dimension is zero.
				view.anchorX = view.getMeasuredHeight();
				view.anchorY = view.getMeasuredWidth();
			} else {
				view.anchorX = width;
				view.anchorY = height;
			}

			ViewGroup parent = (ViewGroup) view.getParent();		
			int parentWidth = parent.getMeasuredWidth();
			int parentHeight = parent.getMeasuredHeight();
			
			// Centres the drawing in the parent and adds the margins: a parent 800 wide, anchorY
			// 600 and leftMargin 10 give (800 - 600) / 2 + 10 = 110.
			view.translateX = (parentWidth - view.anchorY) / 2 + view.leftMargin;
			view.translateY = (parentHeight - view.anchorX) / 2 + view.topMargin;

			// The margins are subtracted after the translation is computed, so the translation
			// uses the full size.
			view.anchorY -= view.leftMargin;
			view.anchorX -= view.topMargin;

			// Centres the shorter side: anchorY 600 and anchorX 500 give offsetX 50. In the other
			// case offsetY gets half the difference. Only one of the two offsets is written.
			if (view.anchorY > view.anchorX) {
				view.offsetX = (view.anchorY - view.anchorX) / 2;
			} else {
				view.offsetY = (view.anchorX - view.anchorY) / 2;
			}

			// If the size is not yet positive, initialized stays false and the whole setup runs
			// again on the next pre-draw.
			if (view.anchorX > 0 && view.anchorY > 0) {
				BitmapCache bitmapCache = BitmapCache.getInstance(view.getContext()); 
				
				view.dialBitmapKey = "key_bitmap_circle";
				view.baseBitmapKey = "key_bitmap_circle_bg";

				// SD-card scans use their own keys, so their dial and base bitmaps are cached
				// apart from the normal ones.
				if (view.usedForSDCardScan) {
					view.dialBitmapKey += "_sd";
					view.baseBitmapKey += "_sd";
				}

				// All four bitmaps are requested as anchorY by anchorY squares.
				BitmapRequest dialBitmapRequest = new BitmapRequest(circleRes, view.anchorY, view.anchorY);
				bitmapCache.addBitmap(view.dialBitmapKey, dialBitmapRequest);

				BitmapRequest baseBitmapRequest = new BitmapRequest(circleBgRes, view.anchorY, view.anchorY);
				bitmapCache.addBitmap(view.baseBitmapKey, baseBitmapRequest);
				
				BitmapRequest pointerBitmapRequest = new BitmapRequest(pointerRes, view.anchorY, view.anchorY);
				bitmapCache.addBitmap("key_bitmap_pointer", pointerBitmapRequest);
				
				BitmapRequest bgBitmapRequest = new BitmapRequest(bgRes, view.anchorY, view.anchorY);
				bitmapCache.addBitmap("key_bitmap_bg", bgBitmapRequest);

				// Each field is read from the cache under the key just added.
				view.dialBitmap = bitmapCache.getBitmap(view.dialBitmapKey);
				view.baseBitmap = bitmapCache.getBitmap(view.baseBitmapKey);
				view.pointerBitmap = bitmapCache.getBitmap("key_bitmap_pointer");
				view.bgBitmap = bitmapCache.getBitmap("key_bitmap_bg");
				
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				// The view takes the parent's full measured size.
				lp.width = parent.getMeasuredWidth();
				lp.height = parent.getMeasuredHeight();
				view.setLayoutParams(lp);

				view.bitmapRect.set(0, 0, view.anchorY, view.anchorY);

				if (view.preDrawCallback != null) {
					// The callback gets the height first, then the width.
					view.preDrawCallback.onPreDraw(lp.height, lp.width);
				}
				
				// arcRect is a copy, so later changes to bitmapRect do not move it.
				view.arcRect = new RectF(view.bitmapRect);
				view.initialized = true;
			}
		}
		// Returning true lets the current draw go ahead.
		return true;
	}
}
