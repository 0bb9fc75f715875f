/*
 * Draws up to three expanding, fading white rings centred in the view. A short driver animation
 * plays forward and back, and on its first, third and fifth repeat its listener creates and starts
 * one ring animation. When the driver ends, a handler restarts it 800 ms later, so the pulses
 * recur. onDraw advances the driver and every ring through getTransformation and invalidates while
 * any is still running, so all progress depends on the view continuing to draw.
 */
package ks.cm.antivirus.antitheft.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.alterel.util.DebugLog;

public class WaterWaveView extends View {

	public final static String TAG = "WaterWaveView";

	public static final int COLOR_WHITE = 0xffffffff;

	// 水波纹宽度
	public static final float STROKE_WIDTH = 14;

	private Paint paint;

	/**
	 * Rings copy this value once when they are constructed, so setRadius affects only rings
	 * created afterwards.
	 */
	public float radius = 166;

	private int width, height;

	/** 最大透明度 */
	public static final int MAX_ALPHA = 0xff;

	/** 动画总体时长，单位ms */
	public static final int ANIMATION_DURATION = 3000;

	/**
	 * A slot stays null until its ring first starts, and is replaced by a new object on each later
	 * cycle.
	 */
	public WaveAnimation[] waveAnimations;

	public WaveViewAnimation waveAnimation;

	/**
	 * With REVERSE mode, five repeats give six 200 ms passes, so onAnimationRepeat fires at about
	 * 200, 400, 600, 800 and 1000 ms, and the run ends near 1200 ms.
	 */
	private int repeatCount = 5;

	/**
	 * 设置水波纹半径
	 */
	public void setRadius(float radius) {
		this.radius = radius;
	}

	public WaterWaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public WaterWaveView(Context context) {
		super(context);
		initView();
	}

	public WaterWaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// 初始化画笔
		paint = new Paint();
		paint.setColor(COLOR_WHITE);
		// 绘图相关
		paint.setAntiAlias(true);
		// 画空心圆
		paint.setStyle(Style.STROKE);
		waveAnimations = new WaveAnimation[3];
		waveAnimation = new WaveViewAnimation();
		waveAnimation.setDuration(200);
		waveAnimation.setRepeatMode(Animation.REVERSE);
		waveAnimation.setRepeatCount(repeatCount);
		waveAnimation.setInterpolator(new DecelerateInterpolator(2));
		waveAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				DebugLog.debug(TAG, "【onAnimationStart】开始动画========================");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// The counter runs from 1 to 5 within one run. The odd values 1, 3 and 5 start
				// rings 0, 1 and 2, so the rings begin about 400 ms apart; even values only log.
				repeatCounter++;
				DebugLog.debug(TAG, "【onAnimationRepeat】执行mRepeatCnt:" + repeatCounter
						+ "次");
				if (repeatCounter % 2 == 0) {
				} else {
					switch (repeatCounter) {
					case 1:
						waveAnimations[0] = new WaveAnimation();
						waveAnimations[0].setDuration(ANIMATION_DURATION);
						// DecelerateInterpolator(2) maps x to 1-(1-x)^4, so a ring changes fast at
						// first and slowly near its 3000 ms end.
						waveAnimations[0].setInterpolator(new DecelerateInterpolator(
								2));
						waveAnimations[0].setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								// A ring is drawn only while this flag is false, which is from its
								// start until onAnimationEnd sets it back to true.
								waveAnimations[0].setVisible(false);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								waveAnimations[0].setVisible(true);
								invalidate();
							}
						});
						waveAnimations[0].start();
						break;
					case 3:
						waveAnimations[1] = new WaveAnimation();
						waveAnimations[1].setDuration(ANIMATION_DURATION);
						waveAnimations[1].setInterpolator(new DecelerateInterpolator(
								2));
						waveAnimations[1].setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								waveAnimations[1].setVisible(false);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								waveAnimations[1].setVisible(true);
								invalidate();
							}
						});
						waveAnimations[1].start();
						break;
					case 5:
						waveAnimations[2] = new WaveAnimation();
						waveAnimations[2].setDuration(ANIMATION_DURATION);
						waveAnimations[2].setInterpolator(new DecelerateInterpolator(
								2));
						waveAnimations[2].setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								waveAnimations[2].setVisible(false);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								waveAnimations[2].setVisible(true);
								invalidate();
							}
						});
						waveAnimations[2].start();
						// Resetting after the fifth repeat, the last one in a run, makes the
						// restarted driver count from 1 again.
						repeatCounter = 0;
						break;
					}
					// A started animation takes its start time on its first getTransformation call
					// in onDraw, so this redraw sets the new ring going.
					invalidate();
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				DebugLog.debug(TAG, "【onAnimationEnd】结束动画========================");
				// The driver restarts 800 ms after its run of about 1200 ms ends, giving a cycle
				// of about two seconds.
				handler.sendEmptyMessageDelayed(0, 800);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes are used whatever the mode. For example, 301×200 centres the rings at
		// (150, 100) through integer division.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This loop draws the values each ring computed on the previous frame.
		for (int i = 0; i < 3; i++) {
			if (waveAnimations[i] != null && !waveAnimations[i].isVisible()) {
				paint.setAlpha(waveAnimations[i].getAlpha());
				paint.setStrokeWidth(waveAnimations[i].getStrokeWidth());
				canvas.drawCircle(width / 2, height / 2,
						waveAnimations[i].getRadius(), paint);
			}
		}
		// The rings advance only after drawing. Any ring still running requests another frame.
		for (int i = 0; i < 3; i++) {
			if (waveAnimations[i] != null) {
				if (waveAnimations[i].getTransformation(getDrawingTime(), null)) {
					invalidate();
				}
			}
		}
		if (waveAnimation.getTransformation(getDrawingTime(), null)) {
			invalidate();
		}
	}

	int repeatCounter = 0;
	/**
	 * The handler uses the constructing thread's Looper; a message restarts the driver, and the
	 * redraw lets onDraw tick it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (waveAnimation != null) {
				waveAnimation.start();
				invalidate();
			}
		};
	};

	/**
	 * Holds one ring's radius, stroke width and alpha. These are recomputed on each step from the
	 * interpolated time.
	 */
	public class WaveAnimation extends Animation {

		private float strokeWidth = STROKE_WIDTH;

		private float radius;

		private int alpha = MAX_ALPHA;

		private boolean visible = true;

		private float offset;

		public WaveAnimation() {
			radius = WaterWaveView.this.radius;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public float getStrokeWidth() {
			return strokeWidth;
		}

		public void setStrokeWidth(float strokeWidth) {
			this.strokeWidth = strokeWidth;
		}

		public float getRadius() {
			return radius;
		}

		public void setRadius(float radius) {
			this.radius = radius;
		}

		public int getAlpha() {
			return alpha;
		}

		public void setAlpha(int alpha) {
			this.alpha = alpha;
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);

			offset = (1 - interpolatedTime) * STROKE_WIDTH;
			// For t<0.5 the offset lies in (7,14] and the width grows as t*14; after that it
			// shrinks as the offset. For example, t=0.25 gives 3.5, t=0.75 gives 3.5, and the peak
			// is 7 at t=0.5.
			if (offset <= STROKE_WIDTH && offset > STROKE_WIDTH / 2) {
				strokeWidth = interpolatedTime * STROKE_WIDTH;
			} else {
				strokeWidth = offset;
			}
			// t=0.5 gives (int)127.5 = 127.
			alpha = (int) ((1 - interpolatedTime) * MAX_ALPHA);
			// Growth adds to the current radius on every frame, so the total depends on the frame
			// count. For example, frames at t=0.1 then 0.2 take 166 to 166.5, then 167.5.
			radius = radius + interpolatedTime * 5;
		}
	}

	public WaveViewAnimation getWaveAnimation() {
		return waveAnimation;
	}
}
