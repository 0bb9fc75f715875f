/*
 * Performs the view's one-time setup on the first pre-draw pass with a usable size: it picks the
 * shield area size, decodes and scales the bitmaps, centers the drawing rects, places the label,
 * and resizes the view. Until it sets initialized, ScanningView.onDraw draws nothing; afterwards
 * each call returns at once. Every path returns true, so drawing is never held back.
 */
package ks.cm.antivirus.scan.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alterel.common.AppInfoUtil;
import com.alterel.security_x86.R;
import com.alterel.util.DisplayUtils;

class ShieldPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ScanningView view;
    /**
     * A callerHeight of 0 selects automatic sizing from the screen width.
     */
    final int callerHeight;
    final int callerWidth;
    final int bitmapResId;
    final int glowResId;

    ShieldPreDrawListener(ScanningView view, final int callerHeight, final int callerWidth,
            final int bitmapResId, final int glowResId) {
        this.view = view;
        this.callerHeight = callerHeight;
        this.callerWidth = callerWidth;
        this.bitmapResId = bitmapResId;
        this.glowResId = glowResId;

    }

    /**
     * Returns null for resource -1 and for any exception. Otherwise a newWidth of 0 keeps native
     * size, and other widths keep the aspect ratio: a 300x400 image with newWidth 120 gives ratio
     * 1.333 and a 120x160 result.
     */
    private Bitmap decodeScaledBitmap(int resourceId, int newWidth) {
        if (resourceId == -1) {
            return null;
        }
        Bitmap rtnBitmap = null;
        if (newWidth == 0) {
            rtnBitmap = BitmapFactory.decodeResource(view.getResources(), resourceId);
        } else {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(view.getResources(), resourceId, options);
                float ratio = (options.outHeight * 1f) / options.outWidth;
                options.inJustDecodeBounds = false;

                Bitmap bitmap = BitmapFactory.decodeResource(view.getResources(), resourceId);
                int newHeight = (int) (ratio * newWidth);
                rtnBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
                // createScaledBitmap can hand back its input, which must then stay alive.
                if (rtnBitmap != bitmap) {
                    bitmap.recycle();
                }
            } catch (Exception ex) {

                ex.printStackTrace();
            }

        }
        return rtnBitmap;
    }

    @Override
    public boolean onPreDraw() {
        // The listener stays registered, so this guard makes later passes free.
        if (view.initialized) {
            return true;
        }

        // Calculate scan area available
        if (callerHeight != 0) {
            view.shieldHeight = callerHeight;
            view.shieldWidth = callerWidth;

            // Screens wider than 480 leave scaledBitmapWidth at 0, so the bitmaps keep native
            // size.
            if (AppInfoUtil.getScreenWidth(view.getContext()) <= 240) {
                view.scaledBitmapWidth = 70;  
            }
            else if (AppInfoUtil.getScreenWidth(view.getContext()) <= 320) {

                view.scaledBitmapWidth = 120;
            }
            else if (AppInfoUtil.getScreenWidth(view.getContext()) <= 480) {

                view.scaledBitmapWidth = 210;
            }
            Log.d(ScanningView.TAG, "ShieldViewHeight Set By Caller : " + view.shieldHeight);
        }
        else {
            Log.d(ScanningView.TAG, "Density ：" + AppInfoUtil.getDensity(view.getContext()) + " Sreen ："
                    + "  " + AppInfoUtil.getScreenWidth(view.getContext()) + " x "
                    + AppInfoUtil.getScreenHeight(view.getContext()));

            // Height comes from the screen width band, then 30 is subtracted; a 400-wide screen
            // gets toPx(284) minus 30. shieldWidth is left at 0 here, so it falls back to the
            // measured width below.
            if (AppInfoUtil.getScreenWidth(view.getContext()) <= 240) {

                view.shieldHeight = DisplayUtils.toPx(215.0F);
                view.scaledBitmapWidth = 90;

            }
            else if (AppInfoUtil.getScreenWidth(view.getContext()) <= 320) {

                view.shieldHeight = DisplayUtils.toPx(240.0F);

            }
            else if (AppInfoUtil.getScreenWidth(view.getContext()) <= 480) {

                view.shieldHeight = DisplayUtils.toPx(284.0F);

            }

            else if (AppInfoUtil.getScreenWidth(view.getContext()) < 800) {

                view.shieldHeight = DisplayUtils.toPx(320.0F);
            }
            else {
                view.shieldHeight = DisplayUtils.toPx(550.0F);
            }

            view.shieldHeight = view.shieldHeight - 30;

        }

        // Covers a caller passing zero width, or a zero result from the bands.
        if (view.shieldHeight == 0) {
            view.shieldHeight = view.getMeasuredHeight();
        }

        if (view.shieldWidth == 0) {
            view.shieldWidth = view.getMeasuredWidth();
        }

        Log.d(ScanningView.TAG, "AutoConfig " + (callerHeight != 0) + " 高度: " + view.shieldHeight
                + " 宽度：" + (view.shieldWidth));
        // Before measurement this is still 0; returning without initializing retries on the next
        // pre-draw.
        if (view.shieldHeight <= 0 || view.shieldWidth <= 0) {
            return true;
        }

        view.shieldBitmap = decodeScaledBitmap(bitmapResId, view.scaledBitmapWidth);
        view.glowBitmap = decodeScaledBitmap(glowResId, view.scaledBitmapWidth);

        // 镜像处理高光
        view.lightBitmap = decodeScaledBitmap(R.drawable.privacy_scanning_shield_light_left, 0);
        // The result is twice the width, the source on the left and its flip on the right, with
        // the source recycled; on OutOfMemoryError the unmirrored source comes back.
        view.lightBitmap = ScanningView.createMirroredBitmap(view.lightBitmap);

        view.maskBitmap = decodeScaledBitmap(R.drawable.intl_private_browser_scanning_mask, 0);

        // onDraw rewrites top and bottom each frame; only left and right persist.
        view.clipRect = new Rect(0, 0, view.shieldWidth, view.shieldHeight);

        view.viewRect.set(0, 0, view.shieldWidth, view.shieldHeight);
        view.shieldRect.set(0, 0, view.shieldBitmap.getWidth(), view.shieldBitmap.getHeight());
        view.glowRect.set(0, 0, view.glowBitmap.getWidth(), view.glowBitmap.getHeight());

        int px = DisplayUtils.toPx(60.0F);        
        // The overlay drawable and mask bitmap are drawn into these two squares in onDraw.
        view.shieldMaskRect.set(0, 0, px, px);

        int maskRectRange = DisplayUtils.toPx(70.0F) ;             
        view.maskRect.set(0, 0, maskRectRange, maskRectRange);

        // centerRect drops the old position: a 200x250 shield in a 400x300 view becomes (100, 25,
        // 300, 275).
        view.centerRect(view.shieldRect, view.viewRect);
        view.centerRect(view.glowRect, view.viewRect);
        view.centerRect(view.shieldMaskRect, view.viewRect);
        view.centerRect(view.maskRect, view.viewRect);

        view.text = view.getContext().getResources()
                .getString(R.string.intl_url_clean_private_scanning_text);
        view.textPaint.setTextSize(DisplayUtils.dpToPx(18.0F));
        view.textPaint.setColor(Color.WHITE);
        // The label sits below the shield and is centered over the shield's width from its
        // measured text width.
        view.textY = view.shieldRect.bottom +   DisplayUtils.toPx(29.0F);
        view.textX = view.shieldRect.left
                + (view.shieldRect.width() - view.textPaint.measureText(view.text, 0,
                        view.text.length())) / 2;

        // light
        view.lightRect.set(0, 0, view.shieldWidth, view.lightBitmap.getHeight());

        // The sweep spans the shield's height and scanY starts at the bottom, matching
        // ScanAnimation at t=0.
        view.scanTop = view.shieldRect.top;
        view.scanHeight = view.shieldRect.bottom - view.shieldRect.top;
        view.scanY = view.scanTop + view.scanHeight;
        // The view must already have layout params, as it does once it is in a parent.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = view.shieldWidth;
        layoutParams.height = view.shieldHeight;
        view.setLayoutParams(layoutParams);

        // The callback receives the new size before initialized is set.
        if (view.preDrawCallback != null) {
            view.preDrawCallback.onSizeReady(layoutParams.width, layoutParams.height);
        }

        view.initialized = true;

        // Paints are set before returning, so the draw of this same pass uses them.
        view.bitmapPaint.setAntiAlias(true);
        // The light bitmap is drawn with the same paint settings as the other bitmaps.
        view.maskPaint.set(view.bitmapPaint);

        view.strokePaint.setAntiAlias(true);
        view.strokePaint.setStrokeWidth(4);
        view.strokePaint.setColor(0x77123456);
        view.strokePaint.setStyle(Paint.Style.FILL);
        return true;
    }

}
