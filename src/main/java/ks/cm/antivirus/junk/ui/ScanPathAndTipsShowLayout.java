/*
 * Shows scan status text in a panel that swaps between three children of an inflated layout: the
 * path title, a random tip and a scene tip. setText feeds the title through a TextRotator while
 * one exists, and writes it directly once stopTextRotation has cleared it. switchDisplay slides
 * the current child up and the chosen one in from below, recording both in outgoingView and
 * incomingView for the animation listeners and hideSceneTip. Scene tips are limited by show times
 * stored in ServiceConfigManager, and after onScanFinished no scene tip is shown and a visible tip
 * gives way to the path view.
 */
package ks.cm.antivirus.junk.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.TextRotator;

import java.util.List;
import java.util.Timer;

import ks.cm.antivirus.configmanager.ServiceConfigManager;

public class ScanPathAndTipsShowLayout extends RelativeLayout{
    
    private Context context = null;
    
    private View contentView = null;

    private RelativeLayout pathLayout = null;
    
    private TextView titleText = null;

    private TextView randomTipText = null;

    private TextView sceneTipText = null;
    
    private TextRotator textSwitcher = null;
    
    private Timer hideTimer = null;

    private Timer tipTimer = null;
    
    private List<String> pathList = null;

    View outgoingView = null;
        
    View incomingView = null;
    
    private boolean finished = false;
    
    /**
     * Tracks which child is on screen; it starts as pathLayout and is changed only by
     * switchDisplay.
     */
    private View currentView = null;

    private boolean tipsEnabled = true;
    
    private boolean pendingShow = false;

    private boolean pendingHide = false;
    
    private boolean tipShown = false;
    
    boolean animating = false;
    
    private final static long HOUR_MILLIS = 3600000;
    
    private List<String> tipsList = null;

    private List<String> recentPaths = null;
    
    public ScanPathAndTipsShowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ScanPathAndTipsShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScanPathAndTipsShowLayout(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Null parts become empty, so setText(null, "x") shows "x". The combined text queues on the
     * rotator when one exists, and otherwise replaces the title at once.
     */
    public void setText(String category, String path) {
        String text = (category != null) ? category : "";
        text += (path != null) ? path : "";
        
        if (null != textSwitcher) {
            textSwitcher.addText(text);
        }
        else {
            titleText.setText(text);
            titleText.requestLayout();
        }
    }
    
    /**
     * After this call textSwitcher is null, so setText writes straight to the title until
     * startTextRotation makes a new rotator.
     */
    public void stopTextRotation() {
        if (null != textSwitcher) {
            textSwitcher.setText("");
            textSwitcher.stop();
            textSwitcher = null;
        }
    }
    
    public void startTextRotation() {
        textSwitcher = new TextRotator(titleText);
    }

    public void setTipsEnabled(boolean enabled) {
        tipsEnabled = enabled;
    }

    /**
     * The finished flag makes this run once. It cancels the hide timer and slides back to the path
     * view only if a tip view is visible.
     */
    public void onScanFinished() {
        if (!finished) {
            finished = true;
            cancelHideTimer();
            //Hide the tips view and show the common view
            if (View.VISIBLE == randomTipText.getVisibility() ||
                    View.VISIBLE== sceneTipText.getVisibility()) {
                switchDisplay(TipsDisplayMode.common);
            }
        }
    }
    
    /**
     * Swaps visibility at once with no animation, using the outgoing and incoming views from the
     * last switchDisplay call.
     */
    public void hideSceneTip() {
        if (sceneTipText.getVisibility() == View.VISIBLE) {
            outgoingView.setVisibility(View.GONE);
            incomingView.setVisibility(View.VISIBLE);
            sceneTipText.setVisibility(View.GONE);
        }
    }

    public void setCommonTextGravity(int gravity) {
        titleText.setGravity(gravity);
    }
    
    private void cancelHideTimer() {
        if (null != hideTimer) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    private void cancelTipTimer() {
        if (null != tipTimer) {
            tipTimer.cancel();
            tipTimer = null;
        }
    }

    private void init(Context context) {
        this.context = context;        
        initView();
    }
    
    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.scan_path_and_tips_layout, null);
        addView(contentView, new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        pathLayout = (RelativeLayout)contentView.findViewById(R.id.path_layout);
        titleText = (TextView)contentView.findViewById(R.id.tv_path_title);
        randomTipText = (TextView)contentView.findViewById(R.id.tv_random_tip);
        sceneTipText = (TextView)contentView.findViewById(R.id.tv_scene_tip);
        currentView = pathLayout;
        // Rotation is active from construction, so setText queues text on the rotator until
        // stopTextRotation is called.
        textSwitcher = new TextRotator(titleText);
    }

    /**
     * A scene tip appears only before the scan finishes, once per layout, and when the random tip
     * is not the incoming view and the stored times allow it. It then schedules a runnable 6
     * seconds later and stores the show time, which blocks scene tips for the next 24 hours.
     */
    private boolean showSceneTip(String text) {
        boolean hasHide = false;

        if (!finished &&
                !tipShown &&
                incomingView != randomTipText &&
                canShowSceneTip()) {
                         
            sceneTipText.setText(text);
            if (sceneTipText.getVisibility() == View.GONE) {
                switchDisplay(TipsDisplayMode.scene);
            }
            new Handler(context.getMainLooper()).postDelayed(new ScanPathLayoutRunnable(this), 6 * 1000);
            tipShown = true;
            hasHide = true;

            ServiceConfigManager cm = ServiceConfigManager.getInstance(context);
            cm.setStdJunkSceneTipShowTime(System.currentTimeMillis());
        }
        
        return hasHide;
    }


    /**
     * Calls are ignored while animating is true. Mode radom maps to the random tip, common to the
     * path layout, and any other mode to the scene tip.
     */
    void switchDisplay(final TipsDisplayMode dispMode) {
        if (!animating) {

            outgoingView = currentView;

            if (dispMode == TipsDisplayMode.radom) {
                incomingView = randomTipText;
            } else if (dispMode == TipsDisplayMode.common) {
                incomingView = pathLayout;
            } else{
                incomingView = sceneTipText;
            }

            // When the target is already current, the method returns without animating, although
            // outgoingView and incomingView have already been reassigned.
            if (outgoingView == incomingView) {
                return;
            } else {
                currentView = incomingView;
            }

            // Setup out animation
            TranslateAnimation outAni = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                    0, Animation.ABSOLUTE, -contentView.getHeight());
            outAni.setDuration(500);
            outAni.setAnimationListener(new HideTipsAnimationListener(this));
            outgoingView.startAnimation(outAni);
    
            // Setup in animation
            TranslateAnimation inAni = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                    contentView.getHeight(), Animation.ABSOLUTE, 0);
            inAni.setDuration(500);
            inAni.setAnimationListener(new ShowTipsAnimationListener(this));
            incomingView.startAnimation(inAni);
        }
    }

    /**
     * Allowed while the stored count is below 2, so it is true only for 0 or 1 previous shows.
     */
    private boolean canShowSafeCleanTip() {
        boolean show = false;
        ServiceConfigManager cm = ServiceConfigManager.getInstance(context);
        int tipsTimes = cm.getSafeCleanTipShowTimes();
        if (tipsTimes < 2) {
            show = true;
        }
        return show;
    }
    
    // Allowed only when neither stored show time lies within the last 24 hours
    private boolean canShowSceneTip() {
        boolean check = false;
        ServiceConfigManager cm = ServiceConfigManager.getInstance(context);
        Long showRandomTipsTime = cm.getStdJunkSceneTipShowTime();
        Long showSceneTipsTime = cm.getStdJunkRandomTipShowTime();
        Long currentTime = System.currentTimeMillis();
        // 24 * HOUR_MILLIS is 86,400,000 ms. A stored time of -1 means the tip was never shown.
        // For example, a last show 25 hours ago gives 90,000,000 ms, which passes the check.
        if ((showSceneTipsTime != -1) && ((currentTime - showSceneTipsTime) < 24 * HOUR_MILLIS)) {
        } else {
            if (-1 == showRandomTipsTime) {
                check = true;
            } else if ((currentTime - showRandomTipsTime) >= 24 * HOUR_MILLIS) {
                check = true;
            }
        }

        return check;
    }
}
