/*
 * Draws a scan button: a centred button bitmap shifted up by 4% of screen height, a title with an
 * optional summary line, up to three expanding ripple rings behind the button, and a pulse that
 * scales the button. Construction runs HeartBeatRunnable on a separate thread, and onDraw draws
 * nothing until initResources sets initialized. setCurrentState pauses the animations, loads the
 * state's durations and repeat count through applyStateConfig, clears the ripple flags and may
 * start the pulse. onDraw keeps invalidating itself while the pulse or an active ripple still
 * reports a running transformation, unless stopAllAnim is set. Touches inside the hit rect draw
 * the button at 95% scale until the finger moves more than 100 px.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.FontLoader;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.utils.DeviceCompatUtil;

public class HeartBeatView extends View {

    public static final int STATE_IDLE = 0x00;

    public static final int STATE_SCANNING = 0x01;

    public static final int STATE_DONE = 0x02;

    private String buttonText = "Scan";
    private String summaryText = "Apps & System";
    /**
     * When true, the title is centred alone and the summary line is neither positioned nor drawn.
     */
    private boolean summaryEmpty = false;

    /**
     * Bounds of the occupied-button drawable at target density; they size the touch hit rect and,
     * halved, give maxRadius.
     */
    private int buttonWidth = 0;
    private int buttonHeight = 0;

    /**
     * Bounds of the exam-button drawable shrunk to 78%; the bitmap is requested from the cache at
     * this size and buttonSrcRect covers it.
     */
    private int scaledButtonWidth = 0;
    private int scaledButtonHeight = 0;

    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Upward shift in pixels applied to the button, text, hit rect and ripple centre; set to 4% of
     * screen height in initResources.
     */
    private int bottomOffset = 0;

    /**
     * Repeat count given to the pulse animation; 1, 3 or 5 depending on the state.
     */
    private int animationRepeatCount = 0;

    int currentState = STATE_IDLE;

    private int scanTextWidth = 0;
    private float scanTextHeight = 0f;
    private int scanTextX = 0;
    private int scanTextY = 0;

    private int summaryTextWidth = 0;
    private float summaryTextHeight = 0f;
    private int summaryTextX = 0;
    private int summaryTextY = 0;

    int pulseDuration = 0;
    private int rippleDuration = 0;

    int pulseCount = 0;
    /**
     * Set per state and passed to the pulse animation as its duration, so the idle state gives it
     * a duration of 0.
     */
    private long animationDelay = 0;

    /**
     * Placeholder until updateMaxRadius replaces it with half of buttonWidth; it is the radius
     * given to new or restarted ripples.
     */
    private float maxRadius = 212f;

    /**
     * True only in the idle state; the button is then drawn without the pulse scale.
     */
    private boolean buttonStatic = true;
    /**
     * Starts true, so onDraw does not schedule further frames until resumeAnim clears it.
     */
    boolean stopAllAnim = true;

    private boolean pressDown = false;
    private int downX;
    private int downY;
    private boolean moved;

    private final boolean unused = false;

    private Bitmap buttonBitmap;

    private final Rect buttonSrcRect = new Rect();
    /**
     * Moved to the button's on-screen position in every onDraw, so touch tests match where the
     * button was last drawn.
     */
    private final Rect buttonHitRect = new Rect();
    private final Rect buttonDstRect = new Rect();

    private final Rect viewRect = new Rect();

    final PulseAnimation pulseAnimation = new PulseAnimation();

    private Paint buttonPaint;
    private Paint scanTextPaint;
    private Paint summaryTextPaint;
    private Paint ripplePaint;
    private int rippleAlpha;
    private float rippleRadius;

    private boolean initialized = false;

    private long lastFrameTime = -1;

    private int centerX = 0;
    private int centerY = 0;

    /**
     * One flag per ripple slot; onDraw draws and advances a slot only while its flag is set, and
     * applyStateConfig clears all three.
     */
    final boolean rippleActive[] = new boolean[3];
    private boolean bitmapNeedsReload = false;

    /**
     * Ripple slots filled lazily by obtainRipple; a slot stays null until its ripple is first
     * started.
     */
    private final HeartBeatRing[] ripples = new HeartBeatRing[3];

    /**
     * pauseAnim removes its pending messages whose what is 0.
     */
    final Handler handler;

    /**
     * Stroke width a ripple starts from; obtainRipple also resets a restarted ripple's scale to
     * it.
     */
    static final float RIPPLE_START_WIDTH = 14f;
    static final int FULL_ALPHA = 255;
    /**
     * As an ARGB colour int, -1 is opaque white; it colours the title and new ripples.
     */
    private static final int NO_COLOR = -1;

    /**
     * Each constructor creates the handler before initView, so the handler exists before the
     * background thread is started.
     */
    public HeartBeatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handler = new HeartBeatHandler(this);

        initView();
    }

    public HeartBeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new HeartBeatHandler(this);

        initView();
    }

    public HeartBeatView(Context context) {
        super(context);
        this.handler = new HeartBeatHandler(this);

        initView();
    }

    public int getState() {
        return this.currentState;

    }

    /**
     * pauseAnim runs first, so self-invalidation stops and queued handler messages are dropped
     * before the new durations apply. When isAnimationSupported reports false the animations
     * resume at once; otherwise they stay paused until resumeAnim is called.
     */
    public void setCurrentState(int state) {
        pauseAnim();
        this.currentState = state;
        applyStateConfig();

        if (!DeviceCompatUtil.isAnimationSupported(getContext())) {
            resumeAnim();
        } else {
            pauseAnim();
        }
    }

    /**
     * Only starts the thread; until initResources finishes and sets initialized, onDraw returns
     * without drawing.
     */
    private void initView() {
        Thread thread = new Thread(new HeartBeatRunnable(this));
        thread.setName("HeartBeatView:initView");
        thread.start();
    }

    /**
     * Loads both texts, measures both button drawables by bounds only, registers a request for the
     * button bitmap in BitmapCache and fetches it, then builds and measures the paints and sets
     * maxRadius. initialized is set last, so onDraw ignores a partly built state.
     */
    final void initResources() {
        buttonText = getResources().getString(R.string.intl_scan_button_txt);

        summaryText = getResources().getString(R.string.intl_scan_button_summary_txt);

        bottomOffset = (int) (ScreenUtils.getScreenHeight(getContext()) * 0.04);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes bounds only, with no pixel allocation, to learn the drawable's size and
        // densities.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(),
                                     R.drawable.intl_main_exam_button_occupied,
                                     options);

        // Scales the raw size to the screen density and rounds it. Example: 200 px at inDensity
        // 160 and inTargetDensity 320 gives 2.0, and 200*2.0+0.5 truncates to 400.
        float density = (float)options.inTargetDensity / options.inDensity;
        buttonWidth = (int)(((float)options.outWidth * density) + 0.5f);
        buttonHeight = (int)(((float)options.outHeight * density) + 0.5f);
        buttonHitRect.set(0, 0, buttonWidth, buttonHeight);

        options.inJustDecodeBounds = false;

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(),
                                     R.drawable.intl_main_exam_button,
                                     options);

        BitmapCache cache = BitmapCache.getInstance(getContext());
        density = (float) options.inTargetDensity / options.inDensity;
        // Same rounding, then shrunk to 78%: 200 px at a ratio of 2.0 gives (400+0.5)*0.78 =
        // 312.39, which truncates to 312.
        scaledButtonWidth = (int) ((options.outWidth * density + 0.5f) * 0.78f);
        scaledButtonHeight = (int) ((options.outHeight * density + 0.5f) * 0.78f);

        buttonSrcRect.set(0, 0, scaledButtonWidth, scaledButtonHeight);

        BitmapRequest request = new BitmapRequest(R.drawable.intl_main_exam_button, scaledButtonWidth, scaledButtonHeight);
        options.inJustDecodeBounds = false;
        // The request is stored before the get, so the cache can produce the bitmap under this
        // key. Any failure in the get is swallowed and leaves buttonBitmap null, and every
        // drawBitmap call checks for null first.
        cache.put("key_bitmap_exam_button", request);

        try {
            buttonBitmap = cache.get("key_bitmap_exam_button");
        } catch (Throwable t) {
            // do nothing
        }

        buttonPaint = new Paint();
        buttonPaint.setAntiAlias(true);
        buttonPaint.setFilterBitmap(true);

        scanTextPaint = new Paint();
        // Copies the anti-alias and bitmap-filter flags from buttonPaint.
        scanTextPaint.set(buttonPaint);

        if (TextUtils.isEmpty(summaryText)) {
            summaryEmpty = true;
        } else {
            summaryEmpty = false;
        }
        scanTextPaint.setTextSize(getContext().getResources().getDimension(R.dimen.intl_main_scan_text_size));
        scanTextPaint.setColor(NO_COLOR);

        summaryTextPaint = new Paint();
        summaryTextPaint.set(buttonPaint);
        summaryTextPaint.setTextSize(ScreenUtils.dpToPx(getContext(), 15.0f));

        // White at alpha 0x4D (77 of 255, about 30%), so the summary is drawn dimmer than the
        // title.
        summaryTextPaint.setColor(0x4DFFFFFF);


        // Widths drive horizontal centring in onDraw; heights drive the vertical placement of both
        // baselines.
        scanTextWidth = (int) scanTextPaint.measureText(buttonText);
        scanTextHeight = measureTextHeight(buttonText, scanTextPaint.getTextSize());

        summaryTextWidth = (int) summaryTextPaint.measureText(summaryText);
        summaryTextHeight = measureTextHeight(summaryText, summaryTextPaint.getTextSize());

        if (scanTextPaint != null) {
            scanTextWidth = (int) scanTextPaint.measureText(buttonText);
            scanTextHeight = measureTextHeight(buttonText, scanTextPaint.getTextSize());

            summaryTextWidth = (int) summaryTextPaint.measureText(summaryText);
            summaryTextHeight = measureTextHeight(summaryText, summaryTextPaint.getTextSize());
        }

        loadTypefaces();

        // Runs after buttonWidth is known, because the radius is derived from it.
        updateMaxRadius();

        initialized = true;
    }

    /**
     * Any of the four IntentUtils checks returning true switches the title from the thin font to
     * the regular one. The summary always uses the regular font. A null typeface leaves the
     * paint's current typeface in place.
     */
    private void loadTypefaces() {
        Typeface scanTypeface;

        if (IntentUtils.isThinFontUnsupported() || IntentUtils.isThinFontUnreadable() || IntentUtils.isThinFontMissingGlyphs() || IntentUtils.isThinFontDisabled()) {
            scanTypeface = FontLoader.loadTypeface(getContext(), "OPENSANS_REGULAR.TTF");
        } else {
            scanTypeface = FontLoader.loadTypeface(getContext(), "MPLUS_1P_THIN.TTF");
        }

        if (scanTextPaint != null && scanTypeface != null) {
            scanTextPaint.setTypeface(scanTypeface);
        }

        Typeface percentTypeface = FontLoader.loadTypeface(getContext(), "OPENSANS_REGULAR.TTF");

        if (summaryTextPaint != null && percentTypeface != null) {
            summaryTextPaint.setTypeface(percentTypeface);
        }
    }

    /**
     * Loads the per-state timings. Example: scanning gives 3 repeats, a 300 ms pulse duration and
     * 2000 ms ripples. An unknown state keeps the previous values but still clears the ripple
     * flags and pulseCount. The pulse starts here only when isAnimationSupported reports false.
     */
    private void applyStateConfig() {
        switch (currentState) {
            case STATE_IDLE:
                animationRepeatCount = 1;
                buttonStatic = true;
                pulseDuration = 2000;
                rippleDuration = 4000;
                animationDelay = 0;

                break;

            case STATE_SCANNING:
                animationRepeatCount = 3;
                buttonStatic = false;
                pulseDuration = 1000;
                rippleDuration = 2000;
                animationDelay = 300;

                break;

            case STATE_DONE:
                animationRepeatCount = 5;
                buttonStatic = false;
                pulseDuration = 800;
                rippleDuration = 2000;
                animationDelay = 200;

                break;
        }

        for (int i = 0; i < rippleActive.length; i++) {
            rippleActive[i] = false;
        }

        pulseCount = 0;

        updateMaxRadius();

        if (!DeviceCompatUtil.isAnimationSupported(getContext())) {
            startPulseAnimation();
        }
    }

    /**
     * Integer division comes first: a width of 401 gives 200, and a non-idle state then widens it
     * to 210.0.
     */
    private void updateMaxRadius() {
        maxRadius = buttonWidth / 2;

        if (currentState != STATE_IDLE) {
            maxRadius *= 1.05f;
        }
    }

    /**
     * A pulse that is enabled is cancelled, reset and redrawn first. The pulse then accelerates
     * with factor 2 and, in REVERSE mode, scales out and back on each repeat. It is started from
     * scale 1.0 only if it is not enabled after the reset.
     */
    private void startPulseAnimation() {
        if (this.pulseAnimation != null && this.pulseAnimation.isEnabled()) {
            this.pulseAnimation.cancel();
            this.pulseAnimation.reset();
            invalidate();
        }

        if (this.pulseAnimation != null) {
            this.pulseAnimation.setDuration(animationDelay);
            AccelerateInterpolator interpolator = new AccelerateInterpolator(2.0f);
            this.pulseAnimation.setInterpolator(interpolator);
            this.pulseAnimation.setRepeatMode(Animation.REVERSE);
            this.pulseAnimation.setRepeatCount(animationRepeatCount);
            this.pulseAnimation.setAnimationListener(new HeartBeatAnimationListener(this));
            if (!this.pulseAnimation.isEnabled()) {
                this.pulseAnimation.setScale(1.0f);
                this.pulseAnimation.start();
                invalidate();
            }
        }
    }

    /**
     * Uses the spec sizes whatever the mode is, so wrap_content gets the full size the parent
     * offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        this.viewWidth = getMeasuredWidth();
        this.viewHeight = getMeasuredHeight();
    }

    /**
     * Text positions, the centre and the hit rect are recomputed on every frame, so a size change
     * or new text needs no extra layout step.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        boolean shouldInvalidate = false;

        super.onDraw(canvas);

        if (!initialized) {
            return;
        }

        if (summaryEmpty) {
            scanTextX = (viewWidth - scanTextWidth) / 2;
            // The title is centred alone. Example: viewHeight 1000, text height 60 and
            // bottomOffset 80 give a baseline of (1000+60)/2 - 80 - 4 = 446.
            scanTextY = (int) (((viewHeight + scanTextHeight) / 2) - bottomOffset - 4f);
        } else {
            scanTextX = (viewWidth - scanTextWidth) / 2;

            // Centres the title and summary as a block with a 5 dp gap. Example: heights 60 and
            // 30, a gap of 10 px and bottomOffset 80 give (1000+60-30-10)/2 - 80 = 430, and the
            // summary baseline becomes 430+30+10 = 470.
            scanTextY = (int) (((viewHeight + scanTextHeight - summaryTextHeight - ScreenUtils.dpToPx(getContext(), 5.0f)) / 2) - bottomOffset);

            summaryTextX = (viewWidth - summaryTextWidth) / 2;
            summaryTextY = (int) (scanTextY + summaryTextHeight + ScreenUtils.dpToPx(getContext(), 5.0f));
        }

        centerX = viewWidth / 2;
        centerY = viewHeight / 2 - bottomOffset;
        viewRect.set(0, 0, viewWidth, viewHeight);
        centerRect(buttonHitRect, viewRect);

        // Set by resetBitmap; the bitmap is fetched from the cache again on the next frame.
        if (bitmapNeedsReload) {
            bitmapNeedsReload = false;
            this.buttonBitmap = BitmapCache.getInstance(getContext())
                    .get("key_bitmap_exam_button");
        }

        // A pressed button is shrunk to 95% around its centre. Ripples are skipped and no further
        // frame is scheduled while it is held.
        if (pressDown) {
            canvas.save();
            canvas.translate(centerX, centerY);
            canvas.scale(0.95f, 0.95f);
            canvas.translate(-centerX, -centerY);
            this.buttonDstRect.set(buttonSrcRect);
            centerRect(buttonDstRect, viewRect);

            if (buttonBitmap != null) {
                // A recycled bitmap cannot be drawn, so a fresh one is taken from the cache under
                // the same key.
                if (buttonBitmap.isRecycled()) {
                    this.buttonBitmap = BitmapCache.getInstance(getContext())
                            .get("key_bitmap_exam_button");
                }

                canvas.drawBitmap(this.buttonBitmap, this.buttonSrcRect, this.buttonDstRect, this.buttonPaint);
            }

            canvas.drawText(buttonText, this.scanTextX, this.scanTextY, this.scanTextPaint);

            if (!summaryEmpty) {
                canvas.drawText(this.summaryText, this.summaryTextX, this.summaryTextY, this.summaryTextPaint);
            }

            canvas.restore();
        } else {
            // Ripples are drawn before the button so the button covers their inner part.
            for (int i = 0; i < rippleActive.length; i++) {
                if (rippleActive[i] && !ripples[i].isEnded()) {
                    drawRipple(canvas, ripples[i].getPaint(), ripples[i].getAnimation().getScale(),
                               ripples[i].getAnimation().getRadius(), ripples[i].getAnimation().getAlpha(), ripples[i].getColor());
                }
            }

            // The pulse's current scale is applied around the button centre; a static button only
            // saves the canvas so that restore stays balanced.
            if (!buttonStatic) {
                canvas.save();
                canvas.translate(centerX, centerY);
                canvas.scale(pulseAnimation.getScale(), pulseAnimation.getScale());
                canvas.translate(-centerX, -centerY);
            } else {
                canvas.save();
            }

            this.buttonDstRect.set(buttonSrcRect);
            centerRect(buttonDstRect, viewRect);

            if (buttonBitmap != null) {
                if (buttonBitmap.isRecycled()) {
                    this.buttonBitmap = BitmapCache.getInstance(getContext())
                            .get("key_bitmap_exam_button");
                }

                canvas.drawBitmap(this.buttonBitmap, this.buttonSrcRect, this.buttonDstRect, this.buttonPaint);
            }



            canvas.drawText(buttonText, this.scanTextX, this.scanTextY, this.scanTextPaint);

            if (!summaryEmpty) {
                canvas.drawText(this.summaryText, this.summaryTextX, this.summaryTextY, this.summaryTextPaint);
            }

            canvas.restore();

            // getTransformation advances each running animation to the current drawing time and
            // returns true while it still has frames.
            for (int i = 0; i < rippleActive.length; i++) {
                if (rippleActive[i] && ripples[i].getAnimation().getTransformation(getDrawingTime(), null)) {
                    shouldInvalidate = true;
                }
            }

            // keep redrawing while the pulse or any ripple is still running
            if (pulseAnimation.getTransformation(getDrawingTime(), null)) {
                shouldInvalidate = true;
            }

            // Frames are chained only while something is running and stopAllAnim is false;
            // pauseAnim therefore freezes the view after one frame.
            if (shouldInvalidate && !stopAllAnim) {
                invalidate();
            }
        }
    }

    /**
     * The press only starts if ACTION_DOWN lands inside the hit rect. ACTION_UP tests the down
     * point, not the release point. A move past 100 px or a down point outside the rect makes
     * ACTION_UP return true without calling super. pressDown is not cleared here on a normal
     * release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean zhResult = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int)event.getX();
                downY = (int)event.getY();

                if (buttonHitRect.contains(downX, downY)) {
                    pressDown = true;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (!buttonHitRect.contains(downX, downY)) {
                    moved = true;
                    pressDown = false;
                }

                if (moved) {
                    invalidate();
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                int x = (int)event.getX();
                int y = (int)event.getY();

                if (!moved) {
                    if (isMovedFar(downX, downY, x, y)) {
                        moved = true;
                        pressDown = false;
                    }
                }
            }
            break;
        }

        zhResult = super.onTouchEvent(event);

        return zhResult;
    }

    /**
     * Euclidean distance strictly above 100 px. Example: dx 60 and dy 80 give exactly 100, which
     * is not far; dx 61 and dy 80 give about 100.76, which is.
     */
    private boolean isMovedFar(int x1, int y1, int x2, int y2) {
        int dx = x1 - x2;
        int dy = y1 - y2;
        double dist = Math.sqrt(dx * dx + dy * dy);
        final double MOVED_THRESH = 100.0;
        return dist > MOVED_THRESH;
    }

    /**
     * Alpha is set after the colour because setColor replaces the paint's alpha. strokeScale is
     * used directly as the stroke width.
     */
    private void drawRipple(Canvas canvas, Paint paint, float strokeScale, float radius, int alpha, int color) {
        paint.setStrokeWidth(strokeScale);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2 - bottomOffset, radius, paint);
    }

    /**
     * Keeps the rect's size, centres it in base and moves it up by bottomOffset. Example: base
     * 1080x1000 and a 400x400 rect with offset 80 give (340, 220, 740, 620).
     */
    private void centerRect(Rect rect, Rect base) {
        rect.set((base.width() - rect.width()) / 2,
                 (base.height() - rect.height()) / 2 - bottomOffset,
                 (base.width() + rect.width()) / 2,
                 (base.height() + rect.height()) / 2 - bottomOffset);
    }

    /**
     * Types 1 to 3 map to slots 0 to 2; any other value is ignored. The rippleActive flag for the
     * slot is not set here.
     */
    void startRipple(int type) {
        switch (type) {
            case 1:
                ripples[0] = obtainRipple(ripples[0]);
                break;

            case 2:
                ripples[1] = obtainRipple(ripples[1]);
                break;

            case 3:
                ripples[2] = obtainRipple(ripples[2]);
                break;
        }
    }

    /**
     * Creates the ring on first use; later calls reuse it. A ring that has already started is
     * cancelled, reset to maxRadius and the start width, and restarted from the beginning. The
     * current rippleDuration is applied either way.
     */
    private HeartBeatRing obtainRipple(HeartBeatRing ripple) {
        HeartBeatRing rippleRet = ripple;

        if (rippleRet == null) {
            rippleRet = new HeartBeatRing(this, RIPPLE_START_WIDTH, maxRadius, FULL_ALPHA, NO_COLOR, rippleDuration);
        }

        rippleRet.setDuration(rippleDuration);

        if (!rippleRet.getAnimation().hasStarted()) {
            rippleRet.getAnimation().start();
        } else {
            rippleRet.getAnimation().cancel();
            rippleRet.getAnimation().setRadius(maxRadius);
            rippleRet.getAnimation().setScale(RIPPLE_START_WIDTH);
            rippleRet.getAnimation().start();
        }

        invalidate();
        return rippleRet;
    }

    public boolean isStopAllAnim() {
        return stopAllAnim;
    }

    public void setStopAllAnim(boolean stopAllAnim) {
        this.stopAllAnim = stopAllAnim;
    }

    /**
     * Clears stopAllAnim first so that the invalidate below chains further frames. The pulse
     * restarts from scale 1.0 only if it is not enabled.
     */
    public void resumeAnim() {
        setStopAllAnim(false);

        if (!pulseAnimation.isEnabled()) {
            pulseAnimation.setScale(1.0f);
            pulseAnimation.start();
            invalidate();
        }

    }

    public void pauseAnim() {
        setStopAllAnim(true);

        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * onDraw handles the recycled bitmap by fetching it again from the cache.
     */
    public void recycleBitmap() {
        if (buttonBitmap != null) {
            buttonBitmap.recycle();
        }
    }

    public String getButtonText() {
        return buttonText;
    }

    public void reloadTypefaces() {
        loadTypefaces();
    }

    /**
     * Does nothing until initResources has created scanTextPaint. It remeasures both texts but
     * does not invalidate, so the change shows on the next frame.
     */
    public void setButtonText(String text, String summaryText) {
        if (scanTextPaint != null) {
            buttonText = text;
            this.summaryText = summaryText;

            if (TextUtils.isEmpty(this.summaryText)) {
                summaryEmpty = true;
            } else {
                summaryEmpty = false;
            }
            scanTextPaint.setTextSize(getContext().getResources().getDimension(R.dimen.intl_main_scan_text_size));
            scanTextWidth = (int) scanTextPaint.measureText(buttonText);
            scanTextHeight = measureTextHeight(buttonText, scanTextPaint.getTextSize());

            summaryTextWidth = (int) summaryTextPaint.measureText(this.summaryText);
            summaryTextHeight = measureTextHeight(this.summaryText, summaryTextPaint.getTextSize());
        }
    }

    /**
     * Uses a fresh default Paint, so only the size and not the typeface affects the result. Glyph
     * bounds are used, so descenders such as the p in "Apps" make the height taller than in
     * "Scan".
     */
    private int measureTextHeight(String text, float size) {
        Paint textPaint = new Paint();
        Rect bounds = new Rect();
        textPaint.setTextSize(size);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public boolean isPressDown() {
        return pressDown;
    }

    public void setPressDown(boolean pressDown) {
        this.pressDown = pressDown;
    }

    public float getRadius() {
        return maxRadius;
    }

    /**
     * The bitmap is dropped now and fetched from the cache on the next onDraw.
     */
    public void resetBitmap() {
        bitmapNeedsReload  = true;
        buttonBitmap = null;
    }

}
