/*
 * Handles messages on the lock screen view's handler, reading and writing the view's fields
 * directly. The icon resolver thread posts MSG_LOAD_ICON_DONE here. Several cases repost
 * themselves after a short delay to run frame-by-frame animations: the blur fade-in, the drag
 * keyframes, the theme drag offsets and the icon release slide. The drag counters are only
 * incremented here, so they must be reset before a loop is started again.
 */
package ks.cm.antivirus.applock.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alterel.security_x86.R;

import java.util.List;

import ks.cm.antivirus.applock.util.AppLockUtil;

class AppLockScreenHandler extends Handler {

    static final int MSG_LOAD_ICON_DONE = 0;
    static final int MSG_BLUR_REQUEST_DONE = 1;
    static final int MSG_CHECK_FOREGROUND_APP = 2;
    static final int MSG_RESET_PATTERN = 3;
    static final int MSG_LOADING_DOTS = 4;
    static final int MSG_BLUR_ANIMATE = 5;
    static final int MSG_DRAG = 6;
    static final int MSG_DRAG_THEME = 7;
    static final int MSG_RELEASE_DRAG = 8;
    static final int MSG_RESET_PASSWORD_ATTEMPTS = 9;
    static final int MSG_INVALIDATE = 10;

    final AppLockScreenView view;

    AppLockScreenHandler(AppLockScreenView v) {
        view = v;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_LOAD_ICON_DONE:
            // The icon is placed on the app icon view only when mMode is 0. The custom keypad
            // background is applied either way.
            if (view.mMode == 0) {
                view.mBackgroundDrawable = (Drawable) msg.obj;
                Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.intl_alpha_in_normal);
                anim.setDuration(100);
                view.mAppIcon.setImageDrawable(view.mBackgroundDrawable);
                view.mAppIcon.setVisibility(View.VISIBLE);
                view.mAppIcon.startAnimation(anim);
            }

            if (view.hasCustomKeypad()) {
                view.applyThemeBackground();
            }
            break;

        case MSG_CHECK_FOREGROUND_APP:
            // The foreground check runs only when the platform needs special handling and blur is
            // unsupported.
            if (!AppLockUtil.needsSpecialHandling() || view.mBlurSupported) {
                break;
            }

            // Compare the task behind the lock screen with the locked package
            ActivityManager am = (ActivityManager) view.mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(2);
            // With fewer than two tasks returned there is nothing behind the lock screen to
            // compare, so the check is skipped.
            if (taskList == null || taskList.size() <= 1) {
                break;
            }

            ActivityManager.RunningTaskInfo information = taskList.get(1);
            ComponentName activity = information.topActivity;

            String topPackage = activity.getPackageName();
            // When the package behind differs from the locked one, the listener receives
            // onAuthenticated with a null password.
            if (!view.mPackageName.equals(topPackage)) {
                if (view.mLockListener != null) {
                    view.mLockListener.onAuthenticated(null);
                }
            }

            break;

        case MSG_BLUR_REQUEST_DONE:
            view.mBlurBitmap = (Bitmap) msg.obj;
            view.mBlurDrawable = new BitmapDrawable(view.mBlurBitmap);
            // Alpha restarts at 0, and each MSG_BLUR_ANIMATE step adds 15 every 10 ms. That is 255
            // / 15 = 17 steps, about 170 ms, to full opacity.
            view.mBlurAlpha = 0;
            view.mHandler.sendEmptyMessageDelayed(MSG_BLUR_ANIMATE, 10);
            break;

        case MSG_BLUR_ANIMATE:
            if (view.mBlurAlpha < 255) {
                view.mBlurAlpha += 15;
                view.mHandler.sendEmptyMessageDelayed(MSG_BLUR_ANIMATE, 10);
            } else {
                // Once alpha reaches 255 the message is not reposted, which ends the fade; every
                // step still redraws.
                view.mBlurAlpha = 255;
            }
            view.postInvalidate();
            break;

        case MSG_DRAG:
            // mDragX indexes DRAG_KEYFRAMES. When it reaches mKeyframeCount the view snaps back
            // instead of moving. Otherwise it moves by keyframe times mFrameCount, truncated
            // toward zero (2.7 becomes 2), every 2 ms.
            if (view.mDragX == AppLockScreenView.mKeyframeCount) {
                view.snapBackOnRelease();
            } else {
                int dx = (int) (AppLockScreenView.DRAG_KEYFRAMES[view.mDragX++] * AppLockScreenView.mFrameCount);
                view.moveContent(dx, 0);
                view.mHandler.sendEmptyMessageDelayed(MSG_DRAG, 2);
            }
            break;

        case MSG_DRAG_THEME:
            // mDragMode walks THEME_DELAYS until it reaches mThemeFrameCount. Each step moves by
            // that factor times the stored X and Y drag offsets, every 10 ms.
            if (view.mDragMode == AppLockScreenView.mThemeFrameCount) {
                break;
            }
            int dx = (int) (AppLockScreenView.THEME_DELAYS[view.mDragMode] * view.mDragOffsetX);
            int dy = (int) (AppLockScreenView.THEME_DELAYS[view.mDragMode] * view.mDragOffsetY);
            view.moveContent(dx, dy);
            view.mDragMode++;
            view.mHandler.sendEmptyMessageDelayed(MSG_DRAG_THEME, 10);
            break;

        case MSG_RELEASE_DRAG:
            if (Build.VERSION.SDK_INT < 11) {
                break;
            }

            // At the last keyframe the icon's left edge goes back to 0. Otherwise it shifts by one
            // keyframe per message: every 5 ms with the keypad, plus a redraw, or every 20 ms
            // without.
            if (view.mDragState == AppLockScreenView.mKeyframeCount) {
                view.setViewLeft(view.mAppIcon, 0);
            } else {
                int left = (int) (view.mAppIcon.getLeft() + AppLockScreenView.DRAG_KEYFRAMES[view.mDragState++] * AppLockScreenView.mFrameCount);
                view.setViewLeft(view.mAppIcon, left);
                if (view.mUseKeypad) {
                    view.mHandler.sendEmptyMessageDelayed(MSG_RELEASE_DRAG, 5);
                    view.postInvalidate();
                } else {
                    view.mHandler.sendEmptyMessageDelayed(MSG_RELEASE_DRAG, 20);
                }
            }
            break;

            case MSG_RESET_PASSWORD_ATTEMPTS:
                view.resetWrongAttempts();
                break;

            case MSG_RESET_PATTERN:
                if (view.mPatternView != null) {
                    view.mPatternView.clearPattern();
                }
                break;

            case MSG_INVALIDATE:
                view.invalidate();
                break;

            case MSG_LOADING_DOTS:
                // Dots advance only while resumed. mDotIndex cycles 0, 1, 2 and wraps after 2, so
                // LOADING_DOTS needs at least three entries.
                if (view.mResumed) {
                    view.mTitleDot.setText(view.LOADING_DOTS[view.mDotIndex]);
                    view.onResume();
                    view.mDotIndex++;
                    if (view.mDotIndex == 3) {
                        view.mDotIndex = 0;
                    }
                }
                break;
        }
    }
}
