/*
 * An ImageView that takes the size offered by its parent and, when one offered dimension is 0,
 * derives it from the drawable's aspect ratio.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FitScaleImageView extends ImageView {

	public FitScaleImageView(Context context) {
		super(context);
	}

	public FitScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FitScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try{
			Drawable riddlesIV = getDrawable();
			if (riddlesIV == null) { 
				setMeasuredDimension(0, 0);
			} else { 
				// Only the sizes are read; the measure modes are ignored.
				int iconWidth = View.MeasureSpec.getSize(widthMeasureSpec);
				int iconHeight = View.MeasureSpec.getSize(heightMeasureSpec);
				if (iconHeight == 0 && iconWidth == 0) {
					setMeasuredDimension(iconWidth, iconHeight);
				} else if(iconHeight == 0){
					// Example: width 300 and a 200x100 drawable give 300*100/200 = 150. A zero
					// intrinsic width throws ArithmeticException, caught below so the ImageView
					// default measuring applies.
					iconHeight = iconWidth*riddlesIV.getIntrinsicHeight()/riddlesIV.getIntrinsicWidth();
					setMeasuredDimension(iconWidth, iconHeight);
				} else if(iconWidth == 0){
					iconWidth = iconHeight*riddlesIV.getIntrinsicWidth()/riddlesIV.getIntrinsicHeight();
					setMeasuredDimension(iconWidth, iconHeight);
				} else {
					setMeasuredDimension(iconWidth, iconHeight);
				}
			} 
		}catch (Exception e){
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	} 
}
