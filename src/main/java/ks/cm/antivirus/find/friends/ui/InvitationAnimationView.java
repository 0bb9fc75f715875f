/*
 * Draws a row or column of identical dots that fade in a staggered wave. While running, each frame
 * lights up the next dot, and the lit dots cycle their opacity through ten steps. A new frame is
 * posted every 150 ms until stopAnimation is called. The layout direction comes from a styled
 * attribute. The dot count is 3 on screens 480 px wide or less, and 4 otherwise. onFinishInflate
 * loads the dot drawable and works out the fixed size that onMeasure reports.
 */
package ks.cm.antivirus.find.friends.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.ScreenUtils;

public class InvitationAnimationView extends View {
	/**
	 * Number of opacity steps in one cycle. Every dot is reset to this step, which gives an alpha
	 * of 255*(1-0.8) = 51, a dim dot.
	 */
	private static final int MAX_STEP = 10;
	public static final int MODE_NORMAL = 0;
	public static final int MODE_REVERSE = 1;

	private int[] pointSteps;
	private Drawable pointDrawable;
	private float pointSpacing = 0;
	private int measuredWidth = 0;
	private int measuredHeight = 0;
	private boolean running = false;
	private int direction = 0;
	private int cursor = 0;
	/**
	 * Fixed before pointSteps is allocated in initPoints, so the array length always equals
	 * pointCount.
	 */
	private int pointCount = 4;
	private boolean horizontal = false;

	public InvitationAnimationView(Context context) {
		super(context);
		initPoints();
	}

	public InvitationAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPoints();

		TypedArray a = context.obtainStyledAttributes(attrs, com.alterel.resources.Styleable.invitation_anim_view);
		// Attribute index 0 of the styleable chooses the layout. It defaults to false, which is a
		// vertical column.
		horizontal = a.getBoolean(0, false);
		a.recycle();
	}

	public InvitationAnimationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initPoints();

		TypedArray a = context.obtainStyledAttributes(attrs, com.alterel.resources.Styleable.invitation_anim_view);
		horizontal = a.getBoolean(0, false);
		a.recycle();
	}

	private void initPoints(){
		if(ScreenUtils.getScreenWidth(getContext()) <= 480){
			pointCount = 3; //屏幕宽度不超过480时只显示3个点
		}
		pointSteps = new int[pointCount];
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		pointSpacing = getResources().getDimension(R.dimen.intl_inviation_point_space);
		pointDrawable = getResources().getDrawable(R.drawable.intl_find_friend_point);
		pointDrawable.setBounds(0, 0, pointDrawable.getIntrinsicWidth(), pointDrawable.getIntrinsicHeight());

		if(horizontal){
			// Adds one spacing gap before each dot and one after the last. For example, 4 dots 10
			// px wide with 5 px spacing give 40 + 5*5 = 65 px.
			measuredWidth = pointDrawable.getIntrinsicWidth() * pointCount + (int)(pointSpacing * (pointCount+1));
			measuredHeight = pointDrawable.getIntrinsicHeight();
		}else{
			measuredWidth = pointDrawable.getIntrinsicWidth();
			measuredHeight = pointDrawable.getIntrinsicHeight() * pointCount + (int)(pointSpacing * (pointCount+1));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. The size is the one computed in onFinishInflate, so it is
		// 0x0 until that has run.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Normal mode lights the dots from index 0 upward. Reverse mode starts the cursor past the
	 * last dot and moves toward index 0. All dots are reset to dim, so each one starts cycling
	 * only when the cursor reaches it.
	 */
	public void startAnimation(int mode){
		running = true;

		if(mode == MODE_REVERSE){
			direction = MODE_REVERSE;
			cursor = pointCount;
		}else{
			direction = MODE_NORMAL;
			cursor = 0;
		}

		for(int i = 0; i < pointSteps.length; i++){
			pointSteps[i] = MAX_STEP;
		}

		postInvalidate();
	}

	public void stopAnimation(){
		running = false;
		for(int i = 0; i < pointSteps.length; i++){
			pointSteps[i] = MAX_STEP;
		}

		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		if(horizontal){
			// Skips the leading gap so the first dot sits one spacing in from the edge.
			canvas.translate(pointSpacing, 0);
		}else{
			canvas.translate(0, pointSpacing);
		}

		for(int i=0; i<pointCount; i++){
			if(running){
				if(direction == MODE_REVERSE){
					if(i > cursor){
						// A dot past the cursor advances one step per frame, modulo 10. From the
						// reset value 10 it goes to 1 (alpha 234), then up to 9 (alpha 71), then
						// wraps to 0 (alpha 255) and repeats.
						pointSteps[i] = ++pointSteps[i] % MAX_STEP;
					}
				}else{
					if(i < cursor){
						pointSteps[i] = ++pointSteps[i] % MAX_STEP;
					}
				}
			}

			pointDrawable.setAlpha((int)(255 * (1.0f - 0.08f*pointSteps[i])));
			pointDrawable.draw(canvas);

			if(horizontal){
				canvas.translate(pointDrawable.getIntrinsicWidth() + pointSpacing, 0);
			}else{
				canvas.translate(0, pointDrawable.getIntrinsicHeight() + pointSpacing);
			}
		}

		// The cursor advances once per frame. In normal mode it stops at pointCount+1, and in
		// reverse mode at -1. For example, with 4 dots in normal mode, dot 0 starts on frame 1,
		// dot 1 on frame 2, and so on, which staggers the wave by one frame per dot.
		if(running){
			if(direction == MODE_REVERSE){
				if(cursor >= 0){
					cursor--;
				}
			}else{
				if(cursor <= pointCount){
					cursor++;
				}
			}
			// Schedules the next frame. Once stopAnimation clears running, no further frame is
			// scheduled.
			postInvalidateDelayed(150);
		}

		canvas.restore();
	}

}
