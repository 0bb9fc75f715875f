/*
 * Drives two lock-screen animations by laying an overlay of nine cell views, an app icon and a
 * logo over a LockPatternView. The constructor inflates the overlay into the container. On every
 * layout of the pattern view, PatternLayoutListener copies each pattern cell's window position
 * onto its overlay cell and sets patternAligned. startPatternAnimation flies the unused cells
 * outward, scales and fades the pattern and the container, and posts AnimationEndTask.
 * playUnlockAnimation brings the cells back in and posts PatternFadeInTask and PatternHideTask,
 * which hand the screen back to the real pattern view. Both animations depend on patternAligned,
 * and every delayed step goes through one Handler.
 */
package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.lockpattern.DisplayMode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.main.MobileDubaApplication;

public class LockPatternAnimator {

    /**
     * Window offset of the pattern view, with the status bar height taken off Y.
     * PatternLayoutListener writes it, and positionCell adds it to each cell rectangle.
     */
    int offsetX;
    int offsetY;
    /**
     * True only after the latest layout pass has positioned all nine overlay cells. While it is
     * false, startPatternAnimation just runs its callback and playUnlockAnimation does nothing.
     */
    boolean patternAligned = false;
    View container;
    LockPatternView patternView;
    /**
     * Bound to the Looper of the thread that builds this object; every delayed animation step is
     * posted through it and runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * The same listener instance is registered on the pattern view and also called directly by the
     * constructor.
     */
    private View.OnLayoutChangeListener layoutListener = new PatternLayoutListener(this);

    public LockPatternAnimator(View container, LockPatternView patternView) {
        this.container = container;
        this.patternView = patternView;
        // Any exception in the setup below is swallowed, which leaves patternAligned false, so
        // both animations take their fallback paths.
        try {
            // addOnLayoutChangeListener exists only from API level 11, so on older devices no
            // overlay is inflated and patternAligned stays false.
            if(Build.VERSION.SDK_INT >= 11){
                LayoutInflater inflater = (LayoutInflater) (MobileDubaApplication.getInstance())
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Attaching to the container (last argument true) adds the overlay views as its
                // children; every later findViewById on the container depends on this.
                inflater.inflate(
                        R.layout.intl_activity_layout_applock_lock_pattern_animation,
                        (ViewGroup) this.container, true);
                registerLayoutListener();
                // Runs the alignment once right away, since a pattern view that is already laid
                // out may fire no further layout change. The listener reads none of these
                // arguments.
                this.layoutListener.onLayoutChange(null, 0,
                        0, 0, 0,
                        0, 0, 0,
                        0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Hides the pattern view, the overlay layer, the logo and the app icon at once, with no
     * animation. It does nothing when container is null.
     */
    public void hideAnimatedViews() {
        if (container != null) {
            this.patternView.setVisibility(View.INVISIBLE);
            View animationLayout = this.container.findViewById(R.id.applock_lock_pattern_animation_layout);
            if (animationLayout != null) {
                // A parent still draws an invisible child that holds an animation, so the
                // animation is cleared before the layer is hidden.
                animationLayout.clearAnimation();
                animationLayout.setVisibility(View.INVISIBLE);
            }
            this.container.findViewById(R.id.cms_logo).setVisibility(View.INVISIBLE);
            this.container.findViewById(R.id.applock_app_icon).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverse of startPatternAnimation. The overlay cells fly back in from outside while shrinking
     * from 1.5x, the logo and icon drop into place, and then the real pattern view takes over.
     */
    public void playUnlockAnimation() {
        if (this.patternAligned) {
            this.patternView.clearAnimation();
            // Shows the overlay layer and hides the real pattern view, so only the moving overlay
            // cells are seen.
            setPatternVisible(true);
            this.container.findViewById(R.id.applock_lock_pattern_animation_app_icon).setVisibility(View.INVISIBLE);

            // One keypad button size (t) is the distance each cell starts from. Corner cells start
            // diagonally out and take 360 ms; edge and centre cells take 320 ms. For example, cell
            // 1 begins at (-t, -t), while cell 5 only scales and fades.
            float translation = MobileDubaApplication.getInstance().getResources().getDimension(R.dimen.intl_applock_keypad_button);
            animateViewIn(R.id.applock_lock_pattern_animation_1, -translation, -translation, 360, true);
            animateViewIn(R.id.applock_lock_pattern_animation_2, 0, -translation, 320, true);
            animateViewIn(R.id.applock_lock_pattern_animation_3, translation, -translation, 360, true);
            animateViewIn(R.id.applock_lock_pattern_animation_4, -translation, 0, 320, true);
            animateViewIn(R.id.applock_lock_pattern_animation_5, 0, 0, 320, true);
            animateViewIn(R.id.applock_lock_pattern_animation_6, translation, 0, 320, true);
            animateViewIn(R.id.applock_lock_pattern_animation_7, -translation, translation, 360, true);
            animateViewIn(R.id.applock_lock_pattern_animation_8, 0, translation, 320, true);
            animateViewIn(R.id.applock_lock_pattern_animation_9, translation, translation, 360, true);

            animateViewIn(R.id.cms_logo, 0, -translation, 360 + 50, false);
            animateViewIn(R.id.applock_app_icon, 0, -(translation * 1.2f), 360, false);
            // Timeline: at 320 ms the pattern view fades in over 120 ms. At 440 ms PatternHideTask
            // hides the overlay and leaves the real pattern view showing.
            this.handler.postDelayed(new PatternFadeInTask(this), 320);
            this.handler.postDelayed(new PatternHideTask(this), 320 + 120);
        }
    }
    
    /**
     * Plays the exit animation after a pattern is drawn and runs runnable when it ends. runnable
     * must be non-null, and it runs at once when the overlay is not aligned.
     */
    public void startPatternAnimation(Runnable runnable) {
        if (!this.patternAligned) {
            runnable.run();
            return;
        }
        
        if (this.patternView.hasPendingAction()) {
            this.patternView.cancelPendingAction();
        }
        this.patternView.setPattern(DisplayMode.PathOnly, this.patternView.getPattern());
        fadeOutContainer();
        animatePatternFade();
        animateAppIconToPattern();
        slideLogoUp();
        // Corner cells move 1.3 button sizes on both axes and edge cells move 1.5 along one axis.
        // With a 100 px button, the top-left corner ends at (-130, -130) and the top edge cell
        // ends at (0, -150).
        float translationLong = MobileDubaApplication.getInstance().getResources().getDimension(R.dimen.intl_applock_keypad_button) * 1.3f;
        float translationShort = MobileDubaApplication.getInstance().getResources().getDimension(R.dimen.intl_applock_keypad_button) * 1.5f;
        
        // Cells that are part of the drawn pattern are hidden at once, so only the unused cells
        // fly outward; if the centre cell is unused, it only fades in place.
        if (this.patternView.isCellChecked(0, 0)) {
            hideView(R.id.applock_lock_pattern_animation_1);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_1, -translationLong, -translationLong);
        }
        
        if(this.patternView.isCellChecked(0, 1)) {
            hideView(R.id.applock_lock_pattern_animation_2);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_2, 0, -translationShort);
        }
        
        if(this.patternView.isCellChecked(0, 2)) {
            hideView(R.id.applock_lock_pattern_animation_3);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_3, translationLong, -translationLong);
        }
        
        if(this.patternView.isCellChecked(1, 0)) {
            hideView(R.id.applock_lock_pattern_animation_4);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_4, -translationShort, 0);
        }
        
        if(this.patternView.isCellChecked(1, 1)) {
            hideView(R.id.applock_lock_pattern_animation_5);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_5, 0, 0);
        }
        
        if(this.patternView.isCellChecked(1, 2)) {
            hideView(R.id.applock_lock_pattern_animation_6);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_6, translationShort, 0);
        }
        
        if(this.patternView.isCellChecked(2, 0)) {
            hideView(R.id.applock_lock_pattern_animation_7);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_7, -translationLong, translationLong);
        }
        
        if(this.patternView.isCellChecked(2, 1)) {
            hideView(R.id.applock_lock_pattern_animation_8);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_8, 0, translationShort);
        }
        
        if(this.patternView.isCellChecked(2, 2)) {
            hideView(R.id.applock_lock_pattern_animation_9);
        } else {
            animateCellFadeOut(R.id.applock_lock_pattern_animation_9, translationLong, translationLong);
        }
        
        // The overlay layer must be visible for the cell animations to show; hideAnimationLayer
        // hides it again at the end.
        this.container.findViewById(R.id.applock_lock_pattern_animation_layout).setVisibility(View.VISIBLE);
        // 19 steps is 494 ms, the moment the container fade (offset 312 ms plus 182 ms) finishes,
        // so the end task runs once everything has faded.
        this.handler.postDelayed(new AnimationEndTask(this, runnable), durationFor(19));
    }

    private void registerLayoutListener() {
        this.patternView.addOnLayoutChangeListener(this.layoutListener);
    }

    /**
     * Positions all nine overlay cells over their pattern cells and reports success. The && chain
     * stops at the first missing cell view, which leaves the later cells unpositioned and the
     * result false.
     */
    final boolean isLayoutReady() {
        return positionCell(R.id.applock_lock_pattern_animation_1, 0, 0)
                && positionCell(R.id.applock_lock_pattern_animation_2, 0, 1)
                && positionCell(R.id.applock_lock_pattern_animation_3, 0, 2)
                && positionCell(R.id.applock_lock_pattern_animation_4, 1, 0)
                && positionCell(R.id.applock_lock_pattern_animation_5, 1, 1)
                && positionCell(R.id.applock_lock_pattern_animation_6, 1, 2)
                && positionCell(R.id.applock_lock_pattern_animation_7, 2, 0)
                && positionCell(R.id.applock_lock_pattern_animation_8, 2, 1)
                && positionCell(R.id.applock_lock_pattern_animation_9, 2, 2);
    }

    // Places the overlay cell view exactly over the matching cell of the pattern view.
    private boolean positionCell(int cellViewId, int row, int column) {
        View cellView = this.container.findViewById(cellViewId);
        if (cellView == null) {
            // Returning false makes isLayoutReady report the overlay as not aligned.
            return false;
        }
        Rect rect = this.patternView.getCellRect(row, column);
        RelativeLayout.LayoutParams cellLayoutParams = (RelativeLayout.LayoutParams) cellView.getLayoutParams();
        // Cell rectangles are local to the pattern view, and adding the pattern view's offset
        // turns them into overlay margins. For example, a cell at left 40 with offsetX 30 gets
        // leftMargin 70.
        cellLayoutParams.leftMargin = rect.left + this.offsetX;
        cellLayoutParams.topMargin = rect.top + this.offsetY;
        cellLayoutParams.width = rect.width();
        cellLayoutParams.height = rect.height();
        cellView.setLayoutParams(cellLayoutParams);
        return true;
    }

    /**
     * Moves a view from (fromDeltaX, fromDeltaY) back to its laid-out place while fading it from
     * 0.1 to full alpha. When scale is true it also shrinks from 1.5x about its centre. Fill-after
     * keeps the final state.
     */
    private void animateViewIn(int viewId, float fromDeltaX, float fromDeltaY, long duration, boolean scale) {
        View view = this.container.findViewById(viewId);
        // Only the logo and the app icon are made visible here; the cells depend on
        // setPatternVisible having already shown their layer.
        if (R.id.cms_logo == view.getId() || R.id.applock_app_icon == view.getId()) {
            view.setVisibility(View.VISIBLE);
        }
        AnimationSet animationSet = new AnimationSet(true);
        if (scale) {
            animationSet.addAnimation(new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, view.getWidth() / 2, view.getHeight() / 2));
        }
        animationSet.addAnimation(new AlphaAnimation(0.1f, 1.0f));
        animationSet.addAnimation(new TranslateAnimation(fromDeltaX, 0.0f, fromDeltaY, 0.0f));
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(duration);
        animationSet.setRepeatCount(0);
        animationSet.setFillAfter(true);
        view.clearAnimation();
        // Clearing first drops any fill-after state left by an earlier animation before the new
        // set starts.
        view.setAnimation(animationSet);
        animationSet.startNow();
    }

    /**
     * Moves a cell by (tLeft, tTop) over 10 steps (260 ms). In the same time it dims to 0.35
     * during the first 104 ms, and a second fade from full to zero runs from 104 ms to 260 ms, so
     * the cell is gone as it arrives.
     */
    private void animateCellFadeOut(int viewId, float tLeft, float tTop) {
        int tStretchFactor = 10;
        int tAlphaFadeDuration = 4;
        int tAlphaHoldDuration = 6;
        int tAlphaEndOffset = tAlphaFadeDuration;
        int tAlphaEndFade = tAlphaHoldDuration;

        AnimationSet animationSet = new AnimationSet(true);
        Animation translateAnimation = new TranslateAnimation(0.0f, tLeft, 0.0f, tTop);
        translateAnimation.setDuration(durationFor(tStretchFactor));
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        Animation fade0 = new AlphaAnimation(1.0f, 0.35f);
        fade0.setDuration(durationFor(tAlphaFadeDuration));
        animationSet.addAnimation(fade0);
        Animation fade1 = new AlphaAnimation(1.0f, 0.0f);
        fade1.setStartOffset(durationFor(tAlphaEndOffset));
        fade1.setDuration(durationFor(tAlphaEndFade));
        animationSet.addAnimation(fade1);

        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setRepeatCount(0);
        animationSet.setFillAfter(true);

        View view = this.container.findViewById(viewId);
        view.clearAnimation();
        view.setAnimation(animationSet);
        view.setVisibility(View.VISIBLE);
        animationSet.startNow();
    }

    /**
     * Switches which pattern is seen. true shows the overlay layer and hides the real pattern
     * view; false does the reverse.
     */
    void setPatternVisible(boolean visible) {
        this.container.findViewById(R.id.applock_lock_pattern_animation_layout).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        this.patternView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Fades the real pattern view from 0.1 to full alpha over 120 ms. It has no fill-after, so the
     * view simply stays at full alpha afterwards.
     */
    final void fadeInPattern() {
        Animation fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setDuration(120L);
        fadeInAnimation.setRepeatCount(0);
        this.patternView.setAnimation(fadeInAnimation);
        fadeInAnimation.startNow();
        this.patternView.setVisibility(View.VISIBLE);
    }

    /**
     * Grows the pattern view to 1.24x about its centre over 260 ms and fades it out from 208 ms to
     * 286 ms. Fill-after keeps it scaled and transparent until its animation is cleared.
     */
    private void animatePatternFade() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.24f, 1.0f, 1.24f, this.patternView.getWidth() / 2, this.patternView.getHeight() / 2);
        scaleAnimation.setDuration(durationFor(10));
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(durationFor(3));
        fadeAnimation.setStartOffset(durationFor(8));
        fadeAnimation.setFillAfter(true);
        animationSet.addAnimation(fadeAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setRepeatCount(0);
        animationSet.setFillAfter(true);
        this.patternView.clearAnimation();
        this.patternView.setAnimation(animationSet);
        this.patternView.startAnimation(animationSet);
    }

    /**
     * Fades the whole container, overlay included, from 312 ms to 494 ms as the last step of the
     * exit animation. Fill-after keeps it transparent afterwards.
     */
    private void fadeOutContainer() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(durationFor(7));
        fadeAnimation.setStartOffset(durationFor(12));
        fadeAnimation.setFillAfter(true);
        animationSet.addAnimation(fadeAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setRepeatCount(0);
        animationSet.setFillAfter(true);
        this.container.setAnimation(animationSet);
        this.container.startAnimation(animationSet);
    }

    /**
     * Moves the overlay copy of the app icon, placed by PatternLayoutListener, up by a quarter of
     * the container height while it grows to 1.8x and fades out over 260 ms.
     */
    private void animateAppIconToPattern() {
        View appIcon = this.container.findViewById(R.id.applock_lock_pattern_animation_app_icon);
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, appIcon.getWidth() / 2, appIcon.getHeight() / 2);
        scaleAnimation.setDuration(durationFor(10));
        scaleAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleAnimation);
        // The integer division happens before the cast, so a 1001 px container moves the icon by
        // -250 px.
        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-this.container.getHeight() / 4));
        translateAnimation.setDuration(durationFor(10));
        translateAnimation.setFillAfter(true);
        animationSet.addAnimation(translateAnimation);
        Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(durationFor(10));
        fadeAnimation.setFillAfter(true);
        animationSet.addAnimation(fadeAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setRepeatCount(0);
        animationSet.setFillAfter(true);
        appIcon.setAnimation(animationSet);
        appIcon.startAnimation(animationSet);
        // The real app icon is hidden at once so that only the animated overlay copy is seen.
        appIcon = this.container.findViewById(R.id.applock_app_icon);
        appIcon.clearAnimation();
        appIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides the logo up by half the container height over 260 ms; fill-after keeps it there.
     */
    private void slideLogoUp() {
        Animation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-this.container.getHeight() / 2));
        translateAnimation.setDuration(durationFor(10));
        translateAnimation.setFillAfter(true);
        View logo = this.container.findViewById(R.id.cms_logo);
        logo.setAnimation(translateAnimation);
        logo.startAnimation(translateAnimation);
    }

    /**
     * Called by AnimationEndTask to hide the overlay once the exit animation has finished.
     */
    final void hideAnimationLayer() {
        this.container.findViewById(R.id.applock_lock_pattern_animation_layout).setVisibility(View.INVISIBLE);
    }

    /**
     * Hides a cell that belongs to the drawn pattern; a missing view is ignored.
     */
    private void hideView(int id) {
        View cell = this.container.findViewById(id);
        if (cell != null) {
            cell.setVisibility(View.INVISIBLE);
            cell.clearAnimation();
        }
    }

    // Converts a number of animation steps into milliseconds (26 ms per step).
    private long durationFor(int animationFrames) {
        return 26 * animationFrames;
    }
}
