/*
 * Image view with a fixed height whose width follows the bound bitmap's aspect ratio; each bind
 * resizes its layout width and draw bounds.
 */
package com.alterel.bitmapcache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.ViewGroup;

public class MarketSelfWidthView extends AppIconImageView {

	private int height = 0;

	public MarketSelfWidthView(Context context, int height) {
		super(context);
		this.height = height;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public synchronized void setImageById(String url, CachedBitmap bmp, int id) {
		super.setImageById(url, bmp, id);
		// Example: a 300 by 150 bitmap at height 100 gives w = 300 * 100 / 150 = 200; multiplying
		// first keeps integer precision. A zero-height bitmap leaves the size unchanged.
		if(bmp.getHeight() > 0){
			int w = bmp.getWidth() * this.height / bmp.getHeight();
			bounds = new Rect(0, 0, w, this.height);
			ViewGroup.LayoutParams lp = getLayoutParams();
			// New params with both sizes are created when the view has none yet.
			if(lp == null){
				lp = new ViewGroup.LayoutParams(w, this.height);
			}
			lp.width = w;
			setLayoutParams(lp);
			invalidate();
		}
	}


}
