/*
 * Draws a five-star rating as a horizontal row of image views, where each star is worth 2 points.
 * setLevel rounds the score, clears the row and adds one empty, half or full star for each of the
 * scores 2, 4, 6, 8 and 10.
 */
package com.alterel.ui.app.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alterel.util.DensityUtils;
import com.alterel.resources.ResourceHelper;

public class MarketStarView extends LinearLayout {
	
	/**
	 * Stars are built only by setLevel, so this default value is never drawn on its own.
	 */
	private int level = 7;
	private int selWidth = 0;
	private int selHeight = 0;
	private Context context;


	public MarketStarView(Context context) {
		this(context, null);
	}

	public MarketStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
	}
	
	public void setLevel(double level){
		this.level = (int) Math.round(level);
		removeAllViews();
		drawStars();
	}
	
	private void drawStars(){
		for(int i = 2;i<=10;i+=2){
			switch (getStarType(i)) {
			case 0:
				addStar(ResourceHelper.getDrawableId(context, "market_empty_star"));
				break;
			case 1:
				addStar(ResourceHelper.getDrawableId(context, "market_half_star"));
				break;
			case 2:
				addStar(ResourceHelper.getDrawableId(context, "market_full_star"));
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Uses the size from setSelDefWidthHeight when both values are positive; otherwise the star
	 * wraps its drawable.
	 */
	private void addStar(int resId){
		ImageView image = new ImageView(context);
		LinearLayout.LayoutParams params = null;
		if (selWidth > 0 && selHeight > 0) {
			params = new LinearLayout.LayoutParams(selWidth, selHeight);
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		image.setLayoutParams(params);
		image.setImageResource(resId);
		addView(image);
	}


	// 2 = full star, 1 = half star, 0 = empty star for the star whose score is si
	private int getStarType(int si){
			// Example with level 7: scores 2, 4 and 6 are below it and give full stars, 8 is one
			// above and gives a half star, and 10 gives an empty star.
			if(Math.abs(si - this.level) == 0){
				return 2;
			}else if(1 == Math.abs(si - this.level)){
				if(this.level <= si){
					return 1;
				}else {
					return 2;
				}
			}else{
				if(this.level <= si){
					return 0;
				}else {
					return 2;
				}
				
			}
	}

	/**
	 * Converts dp to px. Call this before setLevel, because sizes are read only when the stars are
	 * added.
	 */
	public void setSelDefWidthHeight(int selWidth, int selHeight) {
		this.selWidth = DensityUtils.dipToPx(selWidth);
		this.selHeight = DensityUtils.dipToPx(selHeight);
	}

}
