package ks.cm.antivirus.applock.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;
import ks.cm.antivirus.antitheft.lockpattern.DisplayMode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.applock.app.LockMode;
import ks.cm.antivirus.applock.service.AppLockService;
import ks.cm.antivirus.applock.theme.ForegroundAnimation;
import ks.cm.antivirus.applock.theme.LockscreenTheme;
import ks.cm.antivirus.applock.theme.ThemeLoader;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.applock.util.AppLockReport;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.applock.util.CallingInfo;
import ks.cm.antivirus.utils.DeviceCompatUtil;

/**
 * Lock screen shown over a locked app. It takes a pattern or a passcode, drags a blurred backdrop
 * against the finger, applies themes, counts wrong attempts for intruder capture and shows the
 * lock dialogs.
 */
public class AppLockScreenView extends RelativeLayout {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_CALL_BLOCK = 1;

    // Handler message ids.
    private final static int MSG_SHOW_CONTENT = 0;
    private final static int MSG_BLUR_DONE = 1;
    private final static int MSG_APP_SHOWN = 2;
    private final static int MSG_SHOW_ANIM = 3;
    private final static int MSG_UPDATE_LOADING = 4;
    private final static int MSG_HIDE_MENU = 5;
    private final static int MSG_RESET_POSITION = 6;
    private final static int MSG_SNAP_BACK = 7;
    private final static int MSG_RESET_DRAG = 8;
    private final static int MSG_RESET_INTRUDER = 9;
    private final static int MSG_GRADIENT_DONE = 10;

    private final static String TAG = "AppLock.ui";

    private final static int DEFAULT_DELAY_MS = 600;

    private HashMap<Long, String> mRecentUnlocks = new HashMap<Long, String>();
    /**
     * Unlocks older than this window (300000 ms) are dropped from mRecentUnlocks in
     * recordUnlockAttempt.
     */
    private final static long RECENT_UNLOCK_WINDOW_MS = 1000 * 60 * 5; // 5mins
    /**
     * Once the current package has this many recorded unlocks inside the window, the next unlock
     * marks it pending instead of being recorded.
     */
    private final static int MAX_RECENT_UNLOCKS = 2;

    private ViewGroup mMenuHost;
    private ViewGroup mKeypadHost;
    View mSettingsMenu;
    private View mKeypadView;
    private View mRightButton;
    private View mThemeButton;
    private View mThemeLayout;
    View mThemePoint;
    private View mThemeViewA;
    private View mThemeViewB;
    private View[] mThemeViews;
    LockscreenTheme mTheme;
    private Rect mContentRect;


    /**
     * 30000 ms after a capture, MSG_RESET_INTRUDER is delivered.
     */
    private final static long LOCK_DELAY_MS = 1000 * 30; // 30s

    private final boolean mFlagFixed = false;
    private boolean mPendingLock = false;
    private String mPendingPackage = null;

    private long mLastTouchTime = 0L;
    private long mLastFrameTime = -1L;

    /**
     * Overwritten in every constructor and by setFailLimit. Capture fires on the limit-th wrong
     * attempt; a limit of 1 or less fires on every one.
     */
    private int mFailLimit = 2;
    int mWrongAttempts = 0;
    /**
     * Guards mFailLimit together with the counter reset in setFailLimit.
     */
    private final Object mLock = new Object();
    boolean mUnlocking = false;
    Context mContext;
    private Context mActivityContext;
    ComponentName mComponent;
    String mPackageName = "";
    private String mPassword = "";
    AppLockKeypadController mKeypadController;
    LockPatternView mPatternView;
    Drawable mBackgroundDrawable = null;
    Drawable mBlurDrawable = null;

    KeypadAnimator mPasswordAnimator = null;
    LockPatternAnimator mPatternAnimator = null;

    PackageManager mPackageManager;
    Bitmap mBlurBitmap = null;
    private final int BLUR_RADIUS = 30;
    private int mBlurIconSize = 48;
    ImageView mAppIcon;
    TextView mTitleDot;

    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    int mBlurAlpha = 0;
    private int mBitmapOffsetX;
    private float mDragFraction;
    private Rect mBitmapRect;

    // Original left top position of the content rect.
    private int mOriginX;
    private int mOriginY;

    // The X range for dragging horizontally.
    private int mMinX;
    private int mMaxX;
    // The y Range that content can drag vertically.
    private int mMinY;
    private int mMaxY;

    int mDragOffsetX;
    int mDragOffsetY;

    int mDragX = 0;

    int mDragMode = 0;

    int mDragState = 0;

    private float mTouchX;
    private float mTouchY;

    private TextView mTitleText;

    boolean mUseKeypad = true;

    AppLockScreenView$LockScreenListener mLockListener = null;

    int mMode = MODE_NORMAL;


    private boolean mBackKeyDown = false;

    final String[] LOADING_DOTS = new String[] { ".", "..", "..." };

    int mDotIndex = 0;

    boolean mResumed = false;

    boolean mBlurSupported = true;
    {
        // Blur is marked supported only on API 20 (KITKAT_WATCH) and above.
        mBlurSupported = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) ? false : true;
    }
    private Paint mGradientPaint = null;
    private int mCircleRadius = 0;
    private Paint mPaint;

    /**
     * Messages queued here are cleared in closeLayout and cleanUp. MSG_UPDATE_LOADING,
     * MSG_APP_SHOWN, MSG_RESET_INTRUDER and MSG_GRADIENT_DONE are not among them.
     */
    final Handler mHandler = new AppLockScreenHandler(this);
    private AppLockDialogFactory.IAppLockDialog mDialog = null;
    private final AppLockKeypadController.OnNumberInputListener mKeypadListener =
            new KeypadInputListener(this);

    private final LockPatternView.OnPatternListener mPatternListener = new PatternListener(this);

    private final View.OnClickListener mClickListener = new ClickListener(this);

    private View mThemeViewA2Placeholder = null;

    private final ActivityManager mActivityManager;

    /*---------------------------------------------------------------------------------------*/
    // Constructors.
    /*---------------------------------------------------------------------------------------*/
    public AppLockScreenView(Context context) {
        super(context);
        // Raises the priority of whichever thread constructs the view, not only this view's work.
        raiseThreadPriority();
        this.mContext = context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The starting fail limit comes from the getLayoutStyle preference.
        mFailLimit = AppLockPrefs.getInstance().getLayoutStyle();
        initSettings();
    }

    public AppLockScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        raiseThreadPriority();
        this.mContext = context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mFailLimit = AppLockPrefs.getInstance().getLayoutStyle();
        initSettings();
    }

    public AppLockScreenView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        raiseThreadPriority();
        this.mContext = context;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        mFailLimit = AppLockPrefs.getInstance().getLayoutStyle();
        initSettings();
    }

    /*---------------------------------------------------------------------------------------*/
    // End of Constructors.
    /*---------------------------------------------------------------------------------------*/

    private void initSettings() {
    }

    public void onResume () {
        mResumed = true;
        // Loading dots start 800 ms after resume.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LOADING, 800);
    }

    public void onPause () {
        mResumed = false;
    }

    private void raiseThreadPriority () {
        // Raise priority
        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
    }

    /**
     * Must run after onFinishInflate, since it touches views found there.
     */
    public void setMode(int mode) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // Width is always stored as the shorter side, so bounds are computed for portrait whatever
        // the rotation.
        if (dm.widthPixels < dm.heightPixels) {
            mScreenHeight = dm.heightPixels;
            mScreenWidth = dm.widthPixels;
        } else {
            mScreenWidth = dm.heightPixels;
            mScreenHeight = dm.widthPixels;
        }

        // Bounds are recomputed before the mode is checked, so even an unknown mode resets the
        // drag geometry and drops the blur bitmap.
        computeLayoutBounds();
        switch (mode) {
            case MODE_NORMAL:
                findViewById(R.id.applock_callblock_header).setVisibility(View.GONE);
                mRightButton.setVisibility(View.VISIBLE);
                mThemeLayout.setVisibility(View.VISIBLE);
                break;
            case MODE_CALL_BLOCK:
                mAppIcon.setVisibility(View.GONE);
                findViewById(R.id.applock_callblock_header).setVisibility(View.VISIBLE);
                mRightButton.setVisibility(View.INVISIBLE);
                mThemeLayout.setVisibility(View.INVISIBLE);
                setBackgroundResource(R.drawable.intl_applock_lockscreen_bg);
                break;
            default:
                // An unknown mode leaves mMode and view visibility unchanged.
                return;
        }
        mMode = mode;
    }

    public void setCallingInfo(CallingInfo info) {
        if(mTitleText != null && info != null) {
            String cmp = info.toString();
            if(!TextUtils.isEmpty(cmp))
                mTitleText.setText(cmp);
        }
    }

    /**
     * Calls View.setLeft by reflection. Any failure is printed and ignored, leaving the view where
     * it was.
     */
    void setViewLeft(View view, int left) {
        try {
            Method m = View.class.getDeclaredMethod("setLeft", int.class);
            m.invoke(view, left);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A finger move is scaled to a quarter. The drag limits are also a quarter of the screen on
     * each side of the origin.
     */
    private static float mDragScale = 0.25f;



    static float[] DRAG_KEYFRAMES = new float[]
            {0.25f, 0.75f, 1.0f, 0.0f, -1.5f, -2.0f, -1.0f, 1.0f};
    /**
     * Both counts must equal DRAG_KEYFRAMES.length (8).
     */
    static int mKeyframeCount = 8;
    static int mFrameCount = 8;

    static float[] THEME_DELAYS = new float[]
            {0.1f, 0.15f, 0.15f,    0.3f, 0.2f, 0.1f};
    /**
     * Must equal THEME_DELAYS.length (6).
     */
    static int mThemeFrameCount = 6;

    /**
     * Needs mScreenHeight from setMode and mBlurIconSize from onFinishInflate. With zeros the rect
     * collapses to a point. Example for a 1080x1920 screen and icon size 48: skewed = 28800/78 =
     * 369, radius = 2304, origin = (-369, -564), X range -639..-99, Y range -1044..-84.
     */
    private void computeLayoutBounds () {
        int skewed = mScreenHeight * 15 / (mBlurIconSize + 30);
        mCircleRadius = (int) (mScreenHeight * 1.2f);
        mOriginX = -skewed;
        mOriginY = -(mCircleRadius - (5 * mScreenHeight / 7) - skewed);

        mMinX = (int) (mOriginX - mScreenWidth * mDragScale);
        mMaxX = (int) (mOriginX + mScreenWidth * mDragScale);
        mMinY = (int) (mOriginY - mScreenHeight * mDragScale);
        mMaxY = (int) (mOriginY + mScreenHeight * mDragScale);
        // The rect is a square with sides equal to mCircleRadius. Example: (-369, -564, 1935,
        // 1740). moveContent keeps that size when it clamps.
        mContentRect = new Rect(mOriginX, mOriginY,
                -skewed + mCircleRadius, skewed + 5 * mScreenHeight / 7);

        // A bitmap sized for the old bounds is discarded.
        recycleBlurBitmap();
        invalidate();
    }

    /**
     * Safe to call repeatedly. The bitmap and its drawable are always cleared together, which
     * onDraw relies on.
     */
    public void recycleBlurBitmap () {
        if (mBlurBitmap != null && !mBlurBitmap.isRecycled()) {
            mBlurBitmap.recycle();
        }
        mBlurBitmap = null;
        mBlurDrawable = null;
    }

    final void resetDrag () {
        mDragState = 0;
        mHandler.sendEmptyMessage(MSG_RESET_DRAG);
    }

    /**
     * Animation to snap back the content.
     */
    final void snapBackOnRelease () {
        // Offsets are the distance still left to travel back to the origin.
        mDragOffsetX = mOriginX - mContentRect.left;
        mDragOffsetY = mOriginY - mContentRect.top;
        mDragMode = 0;
        mHandler.sendEmptyMessage(MSG_SNAP_BACK);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUseKeypad = !AppLockUtil.needsSpecialHandling();
        mMenuHost = (ViewGroup)findViewById(R.id.menu_main_layout_host);
        mKeypadHost = (ViewGroup)findViewById(R.id.keypad_layout_host);
        mRightButton = findViewById(R.id.main_title_btn_right);
        mRightButton.setOnClickListener(mClickListener);
        mThemeButton = findViewById(R.id.main_title_btn_theme);
        mThemeButton.setOnClickListener(mClickListener);
        mThemeLayout = findViewById(R.id.main_title_btn_theme_layout);
        mThemePoint = findViewById(R.id.main_title_btn_theme_point);
        mBlurIconSize = (int) getResources().getDimension(R.dimen.intl_app_lock_screen_blur_icon);

        mPatternView = (LockPatternView) findViewById(R.id.applock_pattern_layout);
        mPatternView.setOnPatternListener(mPatternListener);
        mPatternView.setInArrowMode(false);

        // The keypad is only inflated when a passcode is configured; otherwise the pattern view is
        // used.
        if (AppLockPrefs.getInstance().isPasswordConfigured()) {
            initKeypad();
        }

        mAppIcon = (ImageView) findViewById(R.id.applock_app_icon);

        mTitleDot = (TextView) findViewById(R.id.applock_title_text_dot);
        mTitleText = (TextView) findViewById(R.id.applock_title_text);
        mPackageManager = mContext.getPackageManager();
        // The default colour stays until setLockPackageName picks a per-app colour or a theme
        // background.
        setBackgroundColor(0xFF357CD5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Custom drawing happens only for the default theme. The gradient fills the canvas first,
        // then the blur is drawn on top.
        if (mTheme == null || mTheme.isDefaultTheme()) {
            if (mGradientPaint != null) {
                canvas.drawPaint(mGradientPaint);
            }

            if (mBlurBitmap != null) {
                if (mBitmapRect == null) {
                    mBitmapRect = new Rect(0, 0, mBlurBitmap.getWidth(), mBlurBitmap.getHeight());
                }

                // mBlurDrawable is assumed non-null whenever mBlurBitmap is, because
                // recycleBlurBitmap clears both.
                mBlurDrawable.setBounds(mContentRect);
                mBlurDrawable.setAlpha(mBlurAlpha);
                mBlurDrawable.draw(canvas);
            }
        }
        // Children are drawn after this in dispatchDraw, so they always sit above the gradient and
        // blur.
        super.onDraw(canvas);
    }

    /**
     * Inflates into the host at most once. Later calls keep the existing controller.
     */
    private void initKeypad() {
        if (null == mKeypadView) {
            mKeypadView = inflate(getContext(),
                    R.layout.intl_activity_layout_applock_password_keypad, mKeypadHost);
            mKeypadController = new AppLockKeypadController(mKeypadView, KeypadMode.LockScreen);
            mKeypadController.setOnNumberInputListener(mKeypadListener);
        }
    }

    /**
     * Empties the host and drops the view reference. mKeypadController is kept.
     */
    private void removeKeypad() {
        if (mKeypadView != null) {
            mKeypadHost.removeAllViews();
            mKeypadView = null;
        }
    }

    public void setInStealthMode (boolean inStealthMode) {
        if (mPatternView != null) {
            mPatternView.setInStealthMode(inStealthMode);
        }
    }

    public void cancelAnimation() {
        if (mTheme == null || mTheme.isDefaultTheme()) {
            if (AppLockPrefs.getInstance().isPasswordConfigured()) {
                if (mPasswordAnimator != null) {
                    mPasswordAnimator.hideKeypadViews();
                }
            } else if (mPatternAnimator != null) {
                mPatternAnimator.hideAnimatedViews();
            }
        }
    }

    public void refreshKeypad() {
        boolean animationSupported = DeviceCompatUtil.supportsUnlockAnimation();
        // Only the default theme on devices that support the unlock animation gets this refresh.
        if (animationSupported && (mTheme == null || mTheme.isDefaultTheme())) {
            if (AppLockPrefs.getInstance().isPasswordConfigured()) {
                // initialize if first time; else, skip it.
                initKeypad();
            } else {
                // remove keypad from host layout.
                removeKeypad();
            }
            // The 10 ms post lets the keypad or pattern change settle before the runnable runs.
            mHandler.postDelayed(new AppLockUnlockRunnable(this), 10);
        }
    }

    public void setActivityContext(Context context) {
        mActivityContext = context;
    }

    /**
     * Set the component of the app being locked.
     *
     * @param component
     */
    public void setLockPackageName(ComponentName component) {
        // A null component is ignored, leaving the previous package in place.
        if (component != null) {
            String packageName = component.getPackageName();
            mPackageName = packageName;
            mComponent = component;
            int color = 0;
            // A colour stored under the running activity's component string wins over one stored
            // under the package name. A value of 0 means no colour.
            ComponentName runningActivity = findRunningActivity(packageName);
            if (runningActivity != null) {
                color = AppLockPrefs.getInstance().getAppCounter(runningActivity.toString());
            } else {
                color = AppLockPrefs.getInstance().getAppCounter(packageName);
            }
            // The darkened app colour applies only to the default theme; a theme with a custom
            // background uses its own drawable.
            if ((mTheme == null || mTheme.isDefaultTheme()) && color != 0) {
                setBackgroundColor(IconColorUtil.darkenColor(color));
            } else if (hasCustomKeypad()) {
                applyThemeBackground();
            }

            mHandler.postDelayed(new AppLockLoadIconRunnable(this), 10);
            // MSG_APP_SHOWN is sent 800 ms later whether or not the icon has loaded.
            mHandler.sendEmptyMessageDelayed(MSG_APP_SHOWN, 800);

            // We should check current locking window if is pending to lock.
            try {
                // Failures are swallowed so that the unlock time below is still updated.
                unlockIfScreenOff();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            updateUnlockTime();
        }
    }


    void unlockIfScreenOff() {
        // mPendingPackage is set whenever mPendingLock is true, because both are set together in
        // recordUnlockAttempt.
        if (mPendingLock && mPendingPackage.equals(mPackageName)) {
            LockMode mode = AppLockPrefs.getInstance().getLockMode();
            // In any other lock mode the pending flag stays set for a later call.
            if (mode == LockMode.LockWhenScreenOff) {
                if (mSettingsMenu !=  null) {
                    mSettingsMenu.setVisibility(View.GONE);
                }
                showForgotPatternDialog();
                // Clears history, turns off privacy mode and clears the pending state, so counting
                // starts again from zero.
                mRecentUnlocks.clear();
                AppLockPrefs.getInstance().setPrivacyMode(false);
                mPendingLock = false;
                mPendingPackage = null;
            }
        }
    }

    /**
     * Records an unlock of the current package; after repeated unlocks within
     * a short window the package is marked as pending.
     */
    final void recordUnlockAttempt() {
        // Counting happens only in privacy mode with the screen-off lock mode.
        if (AppLockPrefs.getInstance().isPrivacyMode()
                && AppLockPrefs.getInstance().getLockMode() == LockMode.LockWhenScreenOff) {
            if (mRecentUnlocks == null) {
                return;
            }
            long now = System.currentTimeMillis();
            int count = 0;
            // Iterates over a copy of the keys so entries can be removed without a
            // ConcurrentModificationException.
            Set<Long> keys = new HashSet<Long>(mRecentUnlocks.keySet());
            Iterator<Long> iterator = keys.iterator();
            while (iterator.hasNext()) {
                Long key = iterator.next();
                if (key != null) {
                    // Keys are unlock times in ms. Two unlocks in the same millisecond share one
                    // entry.
                    if (now - key.longValue() > RECENT_UNLOCK_WINDOW_MS) {
                        mRecentUnlocks.remove(key);
                        continue;
                    }
                    if (mRecentUnlocks.get(key).equals(mPackageName)) {
                        count++;
                    }
                }
            }
            // Example with the limit of 2: the first two unlocks within 5 minutes are recorded,
            // and the third marks the package pending.
            if (count >= MAX_RECENT_UNLOCKS) {
                mPendingLock = true;
                mPendingPackage = mPackageName;
            } else {
                mRecentUnlocks.put(now, mPackageName);
            }
        }
    }

    /**
     * The first call only stores the time. Later calls report the gap since the previous call.
     */
    private void updateUnlockTime() {
        long duration = System.currentTimeMillis() - mLastTouchTime;
        boolean updateDuration = (mLastTouchTime != 0);
        mLastTouchTime = System.currentTimeMillis();
        if (updateDuration) {
            // run() executes the report on the calling thread, not a new one.
            new AppLockUsageReportThread(this, duration).run();
        }
    }

    /**
     * On success the bitmap is handed to the handler. It is recycled here only when an exception
     * occurs.
     */
    void blurBackground(Drawable d) {
        Bitmap bitmap = null;
        try {
            long blurStartTime = System.currentTimeMillis();

            bitmap = BlurUtil.blur(d, BLUR_RADIUS, mBlurIconSize);

            // Cleared so onDraw rebuilds the source rect for the new bitmap size.
            mBitmapRect = null;
            mHandler.sendMessage(mHandler.obtainMessage(MSG_BLUR_DONE, bitmap));
            DebugLog.debug(TAG, "blur time = "
                    + (System.currentTimeMillis() - blurStartTime));
        } catch (Exception ex) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    void setGradientBackground(String packageName, Drawable d) {
        int centerColor = IconColorUtil.getIconColor(packageName, d);
        int endColor = IconColorUtil.darkenColor(centerColor);
        // Centred on the bottom-right corner with a radius of the screen width. CLAMP paints
        // endColor beyond that radius.
        RadialGradient gradient = new RadialGradient(mScreenWidth, mScreenHeight, mScreenWidth, centerColor, endColor, Shader.TileMode.CLAMP);
        mGradientPaint = new Paint();
        mGradientPaint.setDither(true);
        mGradientPaint.setShader(gradient);
        mHandler.sendMessage(mHandler.obtainMessage(MSG_GRADIENT_DONE));
    }

    private void setTouchDown(float x, float y) {
        mTouchX = x;
        mTouchY = y;
    }

    /**
     * The content moves opposite to the finger at a quarter of its distance. Example: 40 px right
     * moves it 10 px left.
     */
    private void dragTo(float x, float y) {
        int dx = (int) ((x - mTouchX) * mDragScale);
        int dy = (int) ((y - mTouchY) * mDragScale);
        // Reverse dx, dy
        moveContent(-dx, -dy);
        // The touch point always advances, so moves under 4 px truncate to 0 and are lost.
        mTouchX = x;
        mTouchY = y;
    }

    /**
     * Returns false if either axis was clamped to its range.
     */
    boolean moveContent (int dx, int dy) {
        boolean notBeyond = true;
        mContentRect.left += dx;
        mContentRect.right += dx;
        mContentRect.top += dy;
        mContentRect.bottom += dy;
        if (mContentRect.left < mMinX) {
            mContentRect.left = mMinX;
            // Right and bottom are rebuilt from the radius so the square keeps its size after
            // clamping.
            mContentRect.right = mContentRect.left + mCircleRadius;
            notBeyond = false;
        } else if (mContentRect.left > mMaxX) {
            mContentRect.left = mMaxX;
            mContentRect.right = mContentRect.left + mCircleRadius;
            notBeyond = false;
        }

        if (mContentRect.top < mMinY) {
            mContentRect.top = mMinY;
            mContentRect.bottom = mContentRect.top + mCircleRadius;
            notBeyond = false;
        } else if (mContentRect.top > mMaxY) {
            mContentRect.top = mMaxY;
            mContentRect.bottom = mContentRect.top + mCircleRadius;
            notBeyond = false;
        }

        // Redraw is posted, so this can run from the touch dispatch without drawing inside it.
        post(new ViewInvalidateRunnable(this));
        return notBeyond;
    }

    final void handleUnlockSuccess() {
        int count = AppLockPrefs.getInstance().getUnlockTimes();
        // The unlock counter stops growing at 2.
        if (count < 2) {
            // On the very first unlock of a screen-off-mode app, a dialog is shown and
            // notifyAuthenticated is skipped.
            if (count == 0 && AppLockPrefs.getInstance().getAppLockMode(mPackageName) == LockMode.LockWhenScreenOff) {
                AppLockPrefs prefs = AppLockPrefs.getInstance();
                count++;
                prefs.setUnlockTimes(count);
                showFirstTimeUnlockDialog();
                return;
            }
            AppLockPrefs.getInstance().setUnlockTimes(AppLockPrefs.getInstance().getUnlockTimes() + 1);
        }
        notifyAuthenticated();
    }

    private void showFirstTimeUnlockDialog() {
        AppLockDialogFactory.IAppLockDialog dialog =
                AppLockDialogFactory
                        .createAppLockMessageDialog(mActivityContext, new FirstUnlockDialogListener(this))
                        .setPositiveText(mContext.getString(R.string.intl_antiharass_btn_ok))
                        .setNegativeVisible(false)
                        .setPositiveVisible(true)
                        .setTitle(mContext.getString(R.string.intl_applock_first_time_unlock_title));
        try {
            // format with no arguments still processes % sequences. If it or fromHtml throws, the
            // plain resource text is used.
            dialog.setMessage(Html.fromHtml(String.format(
                    mContext.getString(R.string.intl_applock_first_time_unlock_message))));
        } catch (Exception ex) {
            AppLockUtil.logMessage(TAG,
                    "Failed to set html format for intl_applock_first_time_unlock_message. e:" + ex.toString());
            dialog.setMessageResId(R.string.intl_applock_first_time_unlock_message);
        }
        dialog.show2();
    }

    final void notifyAuthenticated() {
        if (mLockListener != null) {
            AppLockUtil.logMessage(TAG, "Authenticated! App=" + mPackageName);
            mLockListener.onAuthenticated(mPackageName);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideSettingsMenu();
        }
        // Consumes every touch so none reach what is behind the lock screen.
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new press cancels any pending position reset.
            mHandler.removeMessages(MSG_RESET_POSITION);
            setTouchDown(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            snapBackOnRelease();
        }
        // Drag tracking runs before the children and always forwards the event, so the keypad and
        // pattern still get it.
        return super.dispatchTouchEvent(event);
    }

    public void closeLayout(Animation.AnimationListener listener, ScanResultTransitionCallback type) {
        // Pending dialog and UI messages are dropped so none run against a closing view.
        dismissDialog();
        mHandler.removeMessages(MSG_HIDE_MENU);
        mHandler.removeMessages(MSG_RESET_DRAG);
        mHandler.removeMessages(MSG_RESET_POSITION);
        mHandler.removeMessages(MSG_BLUR_DONE);
        mHandler.removeMessages(MSG_SHOW_CONTENT);
        mHandler.removeMessages(MSG_SHOW_ANIM);
        mHandler.removeMessages(MSG_SNAP_BACK);
        if (AppLockPrefs.getInstance().isPasswordConfigured()) {
            // mKeypadView must exist whenever a passcode is configured.
            mKeypadView.setVisibility(View.INVISIBLE);
        }
        switch (type) {
            case EnteringApp:
            case Other:
                // Order of choice: default-theme unlock animation first, then the theme animation
                // (EnteringApp only), then a plain fade.
                if (DeviceCompatUtil.supportsUnlockAnimation() && (mTheme == null || mTheme.isDefaultTheme())) {
                    if (AppLockPrefs.getInstance().isPasswordConfigured()) {
                        if (mPasswordAnimator == null) {
                            mPasswordAnimator = new KeypadAnimator(this);
                        }
                        mPasswordAnimator.playEnterAnimation(new AnimationEndRunnable(this, listener));
                        break;
                    }
                    if (mPatternAnimator == null) {
                        mPatternAnimator = new LockPatternAnimator(this, mPatternView);
                    }
                    mPatternAnimator.startPatternAnimation(new AnimationEndRetryRunnable(this, listener));
                    break;
                }
                if (hasThemeAnimation() && type == ScanResultTransitionCallback.EnteringApp) {
                    playThemeAnimation(listener);
                    break;
                }
                Animation fadeoutAnim = AnimationUtils.loadAnimation(getContext(),
                        DeviceCompatUtil.isLowEndDevice(mContext)
                                ? R.anim.intl_alpha_out_lowend_applock
                                : R.anim.intl_alpha_out_normal_applock);
                fadeoutAnim.setAnimationListener(listener);
                // The theme's duration is used when a theme is loaded; otherwise 300 ms.
                fadeoutAnim.setDuration(mTheme != null ? mTheme.getThemeConfig().backgroundUnlockAnimationDuration : 300L);
                startAnimation(fadeoutAnim);
                break;
            default:
                if (listener != null) {
                    // Other transition types finish at once, with null passed as the animation.
                    listener.onAnimationStart(null);
                    listener.onAnimationEnd(null);
                }
                break;
        }
        AppLockUtil.logMessage(TAG, "AppLockScreenView.closeLayout");
    }

    public void releaseResources() {
        mAppIcon.setImageDrawable(null);
        mGradientPaint = null;
        hideSettingsMenu();
    }

    public void prepareLockScreen() {
        // Clears a back press left over from the previous showing.
        mBackKeyDown = false;
        recycleBlurBitmap();
        resetUnlockViews();
        setInStealthMode(AppLockPrefs.getInstance().isStealthMode());
        if (AppLockPrefs.getInstance().isTrackingEnabled()) {
            mThemePoint.setVisibility(View.VISIBLE);
        } else {
            mThemePoint.setVisibility(View.GONE);
        }
    }

    public void resetUnlockViews() {
        if (AppLockPrefs.getInstance().isPasswordConfigured()) {
            initKeypad();
            mKeypadView.setVisibility(View.VISIBLE);
            mKeypadHost.setVisibility(View.VISIBLE);
            mPatternView.setVisibility(View.GONE);
            mKeypadController.clear();
            // The passcode is reloaded on each reset so a change takes effect at the next showing.
            mPassword = AppLockPrefs.getInstance().getPassword();
            mKeypadController.setPassword(mPassword);
        } else {
            removeKeypad();
            mPatternView.clearPattern();
            mPatternView.setVisibility(View.VISIBLE);
            if (mKeypadView != null) {
                mKeypadView.setVisibility(View.GONE);
                mKeypadHost.setVisibility(View.GONE);
            }
        }
    }

    public void cleanUp() {
        dismissDialog();
        recycleBlurBitmap();
        mHandler.removeMessages(MSG_HIDE_MENU);
        mHandler.removeMessages(MSG_RESET_DRAG);
        mHandler.removeMessages(MSG_RESET_POSITION);
        mHandler.removeMessages(MSG_BLUR_DONE);
        mHandler.removeMessages(MSG_SHOW_CONTENT);
        mHandler.removeMessages(MSG_SHOW_ANIM);
        mHandler.removeMessages(MSG_SNAP_BACK);
    }

    /**
     * Returns true only if it closed a visible menu. Back handling uses this to consume the key.
     */
    public boolean hideSettingsMenu() {
        boolean hidden = false;
        if (mSettingsMenu != null && mSettingsMenu.getVisibility() == View.VISIBLE) {
            toggleSettingsMenu();
            hidden = true;
        }
        return hidden;
    }

    private void inflateSettingsMenu() {
        if (mSettingsMenu == null) {
            mSettingsMenu = inflate(getContext(), R.layout.intl_applock_lock_view_sublayout_setting, mMenuHost)
                    .findViewById(R.id.menu_main_layout);
            findViewById(R.id.applock_menu_item_start_applock).setOnClickListener(mClickListener);
            TextView settingsItem = (TextView) findViewById(R.id.applock_menu_item_start_applock);
            settingsItem.setOnClickListener(mClickListener);
            TextView notBotherItem = (TextView) findViewById(R.id.applock_menu_item_not_bother);
            notBotherItem.setOnClickListener(mClickListener);
            TextView forgotItem = (TextView) findViewById(R.id.applock_menu_item_forget_pattern);
            forgotItem.setOnClickListener(mClickListener);
            TextView disableItem = (TextView) findViewById(R.id.applock_menu_item_disable_lock);
            disableItem.setOnClickListener(mClickListener);
            settingsItem.setText(R.string.intl_applock_menu_settings);
            notBotherItem.setText(R.string.intl_applock_lock_screen_not_bother);
            forgotItem.setText(R.string.intl_applock_lock_screen_forgot_pattern);
            disableItem.setText(R.string.intl_applock_lock_screen_disable_lock);
            // Overrides the label set just above, choosing passcode or pattern wording.
            forgotItem.setText(AppLockPrefs.getInstance().isPasswordConfigured()
                    ? R.string.intl_applock_lock_screen_forgot_passcode
                    : R.string.intl_applock_lock_screen_forgot_pattern);
        }
    }

    final void toggleSettingsMenu() {
        if (mSettingsMenu == null) {
            inflateSettingsMenu();
        }
        if (mSettingsMenu.getVisibility() == View.GONE) {
            mSettingsMenu.setVisibility(View.VISIBLE);
        } else {
            mSettingsMenu.setVisibility(View.GONE);
            // Hiding discards the menu views, so the next show inflates them again with fresh
            // labels.
            mMenuHost.removeAllViews();
            mSettingsMenu = null;
        }
    }

    final void onWrongPassword() {
        AppLockReport.reportPhoto(1, mPackageName, 2);
        if (AppLockPrefs.getInstance().isFloatingWindowPrompt()) {
            captureIntruderIfNeeded();
        } else {
            AppLockUtil.logMessage(TAG, "Disable take picture when input wrong password.");
            if (AppLockPrefs.getInstance().getIntruderTipState() == 0) {
                mWrongAttempts++;
                if (mWrongAttempts >= 2) {
                    AppLockPrefs.getInstance().setIntruderTipState(1);
                }
            }
        }
    }

    public void setFailLimit(int failLimit) {
        // Changing the limit also restarts the count of wrong attempts.
        synchronized (mLock) {
            mFailLimit = failLimit;
            mWrongAttempts = 0;
        }
    }

    public int getFailLimit() {
        synchronized (mLock) {
            return mFailLimit;
        }
    }

    private void captureIntruderIfNeeded() {
        // Nothing is counted while AppLockService reports running or while a capture is in
        // progress (mUnlocking).
        if (!AppLockService.isServiceRunning(mContext) && !mUnlocking) {
            // Example with a limit of 3: attempts one and two raise the count to 1 and 2, and the
            // third resets it and captures.
            if (mWrongAttempts < getFailLimit() - 1) {
                mWrongAttempts++;
            } else {
                mWrongAttempts = 0;
                mUnlocking = true;
                long now = System.currentTimeMillis();
                if (AppLockPrefs.getInstance().isIntruderPhotoViewed()) {
                    AppLockPrefs.getInstance().setIntruderPhotoViewed(false);
                }
                AppLockPrefs.getInstance().setRetryCount(AppLockPrefs.getInstance().getRetryCount() + 1);
                AppLockPrefs.getInstance().setLastPackage(mPackageName);
                AppLockPrefs.getInstance().setLastUnlockTime(now);
                DebugLog.debug(TAG, "1..2..3.. ka-cha");
                if (mLockListener != null) {
                    mLockListener.onIntruderCaptured();
                }
                AppLockPrefs.getInstance().setBiometricEnabled(true);
                // Removing first keeps only one reset pending, 30 s after the latest capture.
                mHandler.removeMessages(MSG_RESET_INTRUDER);
                mHandler.sendEmptyMessageDelayed(MSG_RESET_INTRUDER, LOCK_DELAY_MS);
            }
        }
    }

    /**
     * Reset our members after AppLockService is back.
     */
    final void resetWrongAttempts() {
        // Runs only if the service is running or a capture is in progress; otherwise the counters
        // are left alone.
        if (AppLockService.isServiceRunning(mContext) || mUnlocking) {
            mWrongAttempts = 0;
            mUnlocking = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AppLockUtil.logMessage(TAG, "ApplockScreen get back key down");
            // A back press counts only within 100 ms of its own down time, which excludes
            // long-press repeats.
            if (Math.abs(event.getEventTime() - event.getDownTime()) < 100) {
                mBackKeyDown = true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            AppLockUtil.logMessage(TAG, "ApplockScreen get back key up, isClickBackDown = " + mBackKeyDown);
            if (!mBackKeyDown) {
                // A back release whose press was not seen here is not consumed.
                return false;
            }
            mBackKeyDown = false;

            // Back first closes the settings menu; only when no menu was open does it reach the
            // listener.
            if (!hideSettingsMenu() && mLockListener != null) {
                mLockListener.onBackPressed();
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            onMenuKey();
        } else {
            // Other keys return unconsumed without calling super, so focused children do not
            // receive them through this view.
            ret = false;
        }
        return ret;
    }

    public boolean onMenuKey() {
        // The menu is toggled only in normal mode, but the key is always reported as handled.
        if (mMode == MODE_NORMAL) {
            toggleSettingsMenu();
        }
        return true;
    }

    public boolean onBackRequested () {
        return hideSettingsMenu();
    }

    public void setLockScreenListener(AppLockScreenView$LockScreenListener listener) {
        mLockListener = listener;
    }

    // Returns the top task's base activity if it belongs to the given package.
    ComponentName findRunningActivity(String packageName) {
        if (mActivityManager == null) {
            return null;
        }
        // Only the top task is examined. On newer platforms this list may hold only the caller's
        // own tasks, which makes this return null.
        List<ActivityManager.RunningTaskInfo> runTask = mActivityManager.getRunningTasks(1);
        ComponentName component = null;
        if (runTask != null && runTask.size() > 0) {
            component = runTask.get(0).baseActivity;
        }
        if (component != null) {
            if (component.getPackageName().equals(packageName)) {
                return component;
            }
        }
        return null;
    }

    private void dismissDialog() {
        try {
            // The reference is dropped only when a showing dialog is dismissed. Any error is
            // swallowed.
            if (mDialog != null) {
                if (mDialog.isShowing2()) {
                    mDialog.dismiss2();
                    mDialog = null;
                }
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    private void showForgotPatternDialog() {
        mDialog =
                AppLockDialogFactory.createRecommendLockModeDialog(mActivityContext, mPackageName,
                        mComponent, new RecommendLockModeOptionListener(this)).show2();
    }

    final void showConfirmDialog() {
        mDialog = AppLockDialogFactory.createRememberMeDialog(mActivityContext, mPackageName,
                new RememberMeOptionListener(this)).show2();
    }

    final void showForgotPasswordDialog() {
        mDialog =
                AppLockDialogFactory
                        .createAppLockMessageDialog(
                                mActivityContext, new AppLockMessageDialogListener(this))
                        .setPositiveBackground(R.drawable.btn_submit_bg)
                        .setPositiveTextColor(Color.WHITE)
                        .setPositiveText(
                                mContext.getString(R.string.intl_menu_clean_dialog_btn_continue))
                        .setPositiveVisible(true).setNegativeVisible(true).setMessageGravity(3)
                        .setMessageColor(Color.BLACK)
                        .setTitle(
                                mContext.getString(AppLockPrefs.getInstance()
                                        .isPasswordConfigured() ? R.string.intl_applock_lock_screen_forgot_passcode
                                        : R.string.intl_antitheft_dialog_no_network_confirm_credentials_title))
                        .setMessageResId(
                                AppLockPrefs.getInstance().isPasswordConfigured() ? R.string.intl_antitheft_dialog_confirm_credentials_content_passcode
                                        : R.string.intl_antitheft_dialog_confirm_credentials_content)
                        .show2();
    }

    final void showNoNetworkCredentialsDialog() {
        AppLockDialogFactory.IAppLockDialog dialog =
                AppLockDialogFactory
                        .createAppLockMessageDialog(mActivityContext, null)
                        .setPositiveVisible(true)
                        .setNegativeVisible(false)
                        .setPositiveText(
                                mContext.getString(R.string.intl_antiharass_btn_ok))
                        .setTitle(
                                mContext.getString(AppLockPrefs.getInstance()
                                        .isPasswordConfigured() ? R.string.intl_applock_lock_screen_forgot_passcode
                                        : R.string.intl_antitheft_dialog_no_network_confirm_credentials_title))
                        .setMessageGravity(3).setMessageColor(Color.BLACK);
        mDialog = dialog;
        int id;
        if (AppLockPrefs.getInstance().isPasswordConfigured()
                && AppLockUtil.isEnglishOrChinese()) {
            id =
                    R.string.intl_antitheft_dialog_no_network_confirm_credentials_content_passcode;
        } else {
            id =
                    R.string.intl_antitheft_dialog_no_network_confirm_credentials_content;
        }
        try {
            String rawText = mContext.getString(id);
            dialog.setMessage(Html.fromHtml(rawText));
        } catch (Exception ex) {
            dialog.setMessageResId(id);
        }
        dialog.show2();
    }

    public void showWrongCredentialDialog() {
        int iMessage = R.string.intl_antitheft_dialog_confirm_credentials_failed_content;
        AppLockDialogFactory.IAppLockDialog dialog =
                AppLockDialogFactory
                        .createAppLockMessageDialog(mActivityContext,
                                new AppLockMessageDialogCallback(AppLockScreenView.this))
                        .setPositiveTextColor(Color.WHITE)
                        .setPositiveBackground(R.drawable.btn_submit_bg).setPositiveVisible(true)
                        .setNegativeVisible(true)
                        .setTitle(
                                mContext.getString(AppLockPrefs.getInstance()
                                        .isPasswordConfigured() ? R.string.intl_applock_lock_screen_forgot_passcode
                                        : R.string.intl_antitheft_dialog_no_network_confirm_credentials_title))
                        .setMessageGravity(3).setMessageColor(Color.BLACK);
        mDialog = dialog;
        try {
            String rawText = mContext.getString(iMessage);
            dialog.setMessage(Html.fromHtml(rawText));
        } catch (Exception ex) {
            dialog.setMessageResId(iMessage);
        }
        dialog.show2();
    }

    final void scheduleDelayedAction() {
        mHandler.postDelayed(new AppLockIconLoadRunnable(this), 1000);
    }

    protected void refreshTheme() {
        try {
            LockscreenTheme currentTheme = ThemeLoader.getCurrentTheme(mContext);
            // When the theme has not changed, its foreground objects are hidden so they appear
            // only through the theme animation.
            if (!currentTheme.equals(mTheme)) {
                mTheme = currentTheme;

                if (!mTheme.isDefaultTheme()) {
                    applyThemeViews();
                } else {
                    if (mThemeViewA != null) {
                        removeView(mThemeViewA);
                        mThemeViewA = null;
                    }
                    if (mThemeViewB != null) {
                        removeView(mThemeViewB);
                        // The cached foreground objects live inside mThemeViewB, so they are
                        // cleared with it.
                        mThemeViews = null;
                        mThemeViewB = null;
                    }
                }
            } else {
                if (mThemeViews != null) {
                    for (View objectView : mThemeViews) {
                        objectView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            // Fall back to the default theme.
            AppLockPrefs.getInstance().setDisplayName(
                    "com.alterel.security.applock.default");
            mTheme = ThemeLoader.getCurrentTheme(mContext);
        }
        // The theme resources go to whichever input the current passcode setting uses.
        if (AppLockPrefs.getInstance().isPasswordConfigured()) {
            // Set theme for keypad.
            initKeypad();
            mKeypadController.setTheme(mTheme.getKeypadResources());
        } else {
            removeKeypad();
            mPatternView.setThemeResources(mTheme.getPatternResources());
        }
    }

    private void applyThemeViews() {
        if (!mTheme.isDefaultTheme()) {
            // Any old theme views are removed before new ones are added, so each layer holds at
            // most one view.
            mThemeViews = null;
            if (mThemeViewA != null) {
                removeView(mThemeViewA);
                mThemeViewA = null;
            }
            if (mThemeViewB != null) {
                removeView(mThemeViewB);
                mThemeViewB = null;
            }
            if (mTheme.getThemeConfig().hasBackgroundLayer) {
                mThemeViewA = mTheme.getBackgroundView();
            }
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (mTheme.getThemeConfig().hasForegroundAnimationLayer) {
                mThemeViewB = mTheme.getForegroundView();
            }
            if (mTheme.getThemeConfig().hasColormaskLayer) {
                applyThemeBackground();
            }
            if (mThemeViewA != null) {
                // The background view goes in at index 1, just above the first child. The
                // foreground view goes on top as the last child.
                addView(mThemeViewA, 1, params);
            }
            if (mThemeViewB != null) {
                int length = this.getChildCount();
                addView(mThemeViewB, length, params);
            }
        }
    }

    final boolean hasCustomKeypad() {
        // True only when a theme is loaded and its config has a custom background.
        return mTheme != null && mTheme.getThemeConfig().hasColormaskLayer;
    }

    final void applyThemeBackground() {
        // A null drawable from the theme leaves the current background as it is.
        Drawable bg = mTheme.getColormaskDrawable(mPackageName);
        if (bg != null) {
            setBackgroundDrawable(bg);
        }
    }

    /**
     * Needs a loaded theme. mThemeViewB must hold at least foregroundObjectCount objects.
     */
    public void playThemeAnimation(Animation.AnimationListener listener) {
        if (AppLockPrefs.getInstance().isPasswordConfigured()) {
            initKeypad();
            mKeypadView.setVisibility(View.VISIBLE);
            mKeypadHost.setVisibility(View.VISIBLE);
        } else {
            removeKeypad();
            mPatternView.setPattern(DisplayMode.HighLight,
                    mPatternView.getPattern());
        }
        int frameCount = mTheme.getThemeConfig().foregroundAnimationObjCount;
        // The object list is built once and reused until refreshTheme or applyThemeViews clears
        // it.
        if (mThemeViews == null) {
            mThemeViews = new View[frameCount];
            for (int step = 0; step < frameCount; ++step) {
                View v = mTheme.findForegroundObject(mThemeViewB, step);
                mThemeViews[step] = v;
            }
        }
        Animation fadeoutAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.intl_alpha_out_custom_theme_applock);
        fadeoutAnim.setDuration(mTheme.getThemeConfig().backgroundUnlockAnimationDuration + 100);
        for (int step = 0; step < getChildCount(); ++step) {
            // The last child, the foreground view when one is present, is not faded.
            if(step == getChildCount() - 1)
                continue;

            View child = getChildAt(step);
            if (child.getId() == R.id.applock_lock_pattern_animation_layout ||
                    child.getId() == R.id.applock_keypad_animation_layout) {
                continue;
            }
            child.clearAnimation();
            child.startAnimation(fadeoutAnim);
        }
        // delay to hide the custom keypad layout
        mHandler.postDelayed(
                new BackgroundTransitionRunnable(this, mTheme.getThemeConfig().backgroundUnlockAnimationDuration - 200), 200);

        frameCount = mTheme.getThemeConfig().foregroundAnimationObjCount;
        for (int step = 0; step < frameCount; ++step) {
            View objectView = mThemeViews[step];
            objectView.clearAnimation();

            ForegroundAnimation fgAnim = mTheme.getForegroundAnimation(step);
            if (step == 0) {
                // Only the first object's animation carries the listener, so completion follows
                // that object.
                fgAnim.animation.setAnimationListener(listener);
            }
            // Each object starts after its own offset from the theme.
            mHandler.postDelayed(new ShowAnimatedViewRunnable(this, objectView, fgAnim),
                    fgAnim.startOffset);
        }
    }

    public boolean hasThemeAnimation() {
        return mTheme != null && mTheme.getThemeConfig().foregroundAnimationObjCount > 0;
    }
}
