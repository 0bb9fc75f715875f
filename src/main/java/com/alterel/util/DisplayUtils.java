/*
 * Converts sizes between pixels, density units and a 720 by 1280 design grid, and adjusts view
 * layout params. Every converter funnels into toPixels with a private unit code. The design scales
 * are computed on first use and cached in public static fields. Context, resources and metrics are
 * fetched from AppHolder when the class first loads.
 */
package com.alterel.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.keniu.security.AppHolder;

public class DisplayUtils {
    public static final float DESIGN_HEIGHT = 1280.0f;
    public static final float DESIGN_WIDTH = 720.0f;
    public static final int DPI_HIGH = 240;
    public static final int DPI_LOW = 120;
    public static final int DPI_MEDIUM = 160;
    public static final int DPI_XHIGH = 320;
    public static final float SCALE_FACTOR = 2.0f;
    /**
     * Private unit codes dispatched by toPixels; codes 1 and 2 are handed to
     * TypedValue.applyDimension unchanged, and the rest are handled here.
     */
    private static final int UNIT_DENSITY = 6;
    private static final int UNIT_DESIGN_HEIGHT = 8;
    private static final int UNIT_DESIGN_HEIGHT_RAW = 9;
    private static final int UNIT_DESIGN_WIDTH = 10;
    private static final int UNIT_DIP = 2;
    private static final int UNIT_PX = 1;
    private static final int UNIT_SCALED_DENSITY = 7;
    /**
     * Class loading calls getResources on this context, so AppHolder must already hold a context
     * by then.
     */
    private static Context appContext = AppHolder.getInstance().getContext();
    private static Resources appResources = appContext.getResources();
    /**
     * Cached design scales, where null means not yet computed. Nothing in this class clears them,
     * so a later change in screen size keeps the first values unless a caller sets them back to
     * null.
     */
    public static Float cachedHeightScale = null;
    public static Float cachedWidthScale = null;
    /**
     * Most getters here read this stored field, whereas getScreenWidth and getScreenHeight look up
     * metrics through AppHolder's context on each call.
     */
    private static DisplayMetrics displayMetrics = appResources.getDisplayMetrics();

    /**
     * Unknown codes return 0. Codes 6 and 7 divide by density or scaledDensity, so 60 with code 6
     * on a density-3 screen gives 20. Code 9 returns the scaled value as is, while 8 and 10 pass
     * the scaled value to applyDimension with code 1.
     */
    private static float toPixels(int unit, float value, DisplayMetrics metrics) {
        switch (unit) {
            case UNIT_PX /*1*/:
            case UNIT_DIP /*2*/:
                return TypedValue.applyDimension(unit, value, metrics);
            case UNIT_DENSITY /*6*/:
                return value / metrics.density;
            case UNIT_SCALED_DENSITY /*7*/:
                return value / metrics.scaledDensity;
            case UNIT_DESIGN_HEIGHT /*8*/:
                return TypedValue.applyDimension(UNIT_PX, getHeightScale() * value, metrics);
            case UNIT_DESIGN_HEIGHT_RAW /*9*/:
                return getHeightScale() * value;
            case UNIT_DESIGN_WIDTH /*10*/:
                return TypedValue.applyDimension(UNIT_PX, getWidthScale() * value, metrics);
            default:
                return 0.0f;
        }
    }

    /**
     * Each public converter truncates toward zero with an int cast, so 2.9 becomes 2.
     */
    public static int toPx(float value) {
        return (int) toPixels(UNIT_PX, value, displayMetrics);
    }

    public static int dpToPx(float dp) {
        return (int) toPixels(UNIT_DIP, dp, displayMetrics);
    }

    public static int pxToDp(float pxValue) {
        return (int) toPixels(UNIT_DENSITY, pxValue, displayMetrics);
    }

    public static int pxToSp(float pxValue) {
        return (int) toPixels(UNIT_SCALED_DENSITY, pxValue, displayMetrics);
    }

    public static int designWidthToPx(float valueOnDesign) {
        return (int) toPixels(UNIT_DESIGN_WIDTH, valueOnDesign, displayMetrics);
    }

    public static int designHeightToPx(float valueOnDesign) {
        return (int) toPixels(UNIT_DESIGN_HEIGHT, valueOnDesign, displayMetrics);
    }

    public static int designHeightScaled(float valueOnDesign) {
        return (int) toPixels(UNIT_DESIGN_HEIGHT_RAW, valueOnDesign, displayMetrics);
    }

    public static float getGlobalScale() {
        // Width scale times density; a scale of 1.0 on a density-3 screen gives 3.0.
        return getWidthScale() * getDensity();
    }

    public static float getWidthScale() {
        if (cachedWidthScale == null) {
            // Computed once from the screen width: 1080 px at density 3 gives 1080*2/(720*3) =
            // 1.0, and 720 px at density 2 also gives 1.0.
            cachedWidthScale = Float.valueOf((((float) getScreenWidth()) * SCALE_FACTOR) / (DESIGN_WIDTH * getDensity()));
        }
        return cachedWidthScale.floatValue();
    }

    public static float getHeightScale() {
        if (cachedHeightScale == null) {
            // Same pattern on height: 1920 px at density 3 gives 1920*2/(1280*3) = 1.0.
            cachedHeightScale = Float.valueOf((((float) getScreenHeight()) * SCALE_FACTOR) / (DESIGN_HEIGHT * getDensity()));
        }
        return cachedHeightScale.floatValue();
    }

    public static int getScreenWidth() {
        return AppHolder.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppHolder.getInstance().getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return displayMetrics.density;
    }

    /**
     * -3 means leave this side as set. Since params start as wrap_content, -3 here keeps
     * wrap_content.
     */
    public static void setSize(View view, int widthPx, int heightPx) {
        if (view != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (widthPx != -3) {
                params.width = widthPx;
            }
            if (heightPx != -3) {
                params.height = heightPx;
            }
            view.setLayoutParams(params);
        }
    }

    public static void updateSize(View view, int widthPx, int heightPx) {
        if (view != null) {
            // Edits the view's existing params in place. A view with no params is left untouched,
            // and -3 keeps that side as it was.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (widthPx != -3) {
                    params.width = widthPx;
                }
                if (heightPx != -3) {
                    params.height = heightPx;
                }
                view.setLayoutParams(params);
            }
        }
    }

    public static void setMargins(View view, int leftOnDesign, int topOnDesign, int rightOnDesign, int bottomOnDesign) {
        if (view != null) {
            // Only RelativeLayout, LinearLayout and FrameLayout params get margins; any other
            // params type, or none, leaves the view unchanged. Values are applied as given, with
            // no design scaling despite the parameter names.
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (params instanceof RelativeLayout.LayoutParams) {
                    applyMargins(view, (ViewGroup.MarginLayoutParams) params, leftOnDesign, topOnDesign, rightOnDesign, bottomOnDesign);
                } else if (params instanceof LinearLayout.LayoutParams) {
                    applyMargins(view, (ViewGroup.MarginLayoutParams) params, leftOnDesign, topOnDesign, rightOnDesign, bottomOnDesign);
                } else if (params instanceof FrameLayout.LayoutParams) {
                    applyMargins(view, (ViewGroup.MarginLayoutParams) params, leftOnDesign, topOnDesign, rightOnDesign, bottomOnDesign);
                }
            }
        }
    }

    private static void applyMargins(View view, ViewGroup.MarginLayoutParams params, int leftPx, int topPx, int rightPx, int bottomPx) {
        // -3 keeps the current margin on that side, and every other value, including 0, overwrites
        // it. setLayoutParams is called again so the view is laid out with the new margins.
        if (view != null) {
            if (leftPx != -3) {
                params.leftMargin = leftPx;
            }
            if (topPx != -3) {
                params.topMargin = topPx;
            }
            if (rightPx != -3) {
                params.rightMargin = rightPx;
            }
            if (bottomPx != -3) {
                params.bottomMargin = bottomPx;
            }
            view.setLayoutParams(params);
        }
    }

    public static void setListSize(View view, int widthPx, int heightPx) {
        // Assigns params only when the view has none yet; -3 on either side becomes -1, which is
        // MATCH_PARENT.
        if (view != null && ((AbsListView.LayoutParams) view.getLayoutParams()) == null) {
            int finalWidth = widthPx == -3 ? -1 : widthPx;
            view.setLayoutParams(new AbsListView.LayoutParams(finalWidth, heightPx == -3 ? -1 : heightPx));
        }
    }

    /**
     * Both views must already have RelativeLayout params, or the cast or field access throws. The
     * source is aligned to the parent's left, and the target goes right of the source's
     * id. The target's left alignment and left margin are cleared so it follows the
     * source.
     */
    public static void placeBeside(View source, int sourceLeft, View target, int targetRight, int sourceRight) {
        // The fifth argument is the source's right margin and the fourth is the target's, so the
        // argument order does not follow the views.
        if (source != null && target != null) {
            RelativeLayout.LayoutParams sourceParams = (RelativeLayout.LayoutParams) source.getLayoutParams();
            sourceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            sourceParams.leftMargin = sourceLeft;
            sourceParams.rightMargin = sourceRight;
            sourceParams.addRule(RelativeLayout.RIGHT_OF, -1);
            source.setLayoutParams(sourceParams);
            RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
            targetParams.addRule(RelativeLayout.RIGHT_OF, source.getId());
            targetParams.rightMargin = targetRight;
            targetParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            targetParams.leftMargin = 0;
            target.setLayoutParams(targetParams);
        }
    }

    public static void resetLayout(View view) {
        // Zeroes all four margins, then sets width and height to 0 rather than wrap_content;
        // because 0 is not -3, both sides are written.
        setMargins(view, 0, 0, 0, 0);
        updateSize(view, 0, 0);
    }

    public static boolean isLowDensity() {
        float scale = (float) displayMetrics.densityDpi;
        // True only at 120 and 160 dpi; the int dpi is compared as a float, which is exact for
        // these values.
        return scale == DisplayMetrics.DENSITY_LOW || scale == DisplayMetrics.DENSITY_MEDIUM;
    }

    public static boolean isLowDpi() {
        return displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW;
    }

    public static int getVisibleTop(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int getVisibleTopOf(View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int getStatusBarHeight() {
        int ret = 0;
        try {
            // Reads the platform's internal status_bar_height dimen id by reflection and resolves
            // it to pixels; any failure is printed and 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            ret = AppHolder.getInstance().getContext().getResources().getDimensionPixelSize(Integer.parseInt(c.getField("status_bar_height").get(c.newInstance()).toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static double getScreenDiagonalInches() {
        // Pixel diagonal divided by densityDpi: 1080 by 1920 at 480 dpi gives about 2203 / 480,
        // roughly 4.59.
        return Math.sqrt(Math.pow((double) displayMetrics.widthPixels, 2.0d) + Math.pow((double) displayMetrics.heightPixels, 2.0d)) / ((double) displayMetrics.densityDpi);
    }

    public static int getScreenWidthPx() {
        return displayMetrics.widthPixels;
    }

    public static int getScreenHeightPx() {
        return displayMetrics.heightPixels;
    }

    public static int getContentHeight(Activity activity) {
        // Screen height minus the top of the activity window's visible frame: 1920 with a top of
        // 72 gives 1848.
        return displayMetrics.heightPixels - getVisibleTop(activity);
    }

    public static int getHeightWithoutStatusBar() {
        // If the reflective lookup fails it returns 0, so the result is the full screen height.
        return displayMetrics.heightPixels - getStatusBarHeight();
    }

    public static void showScreenInfo() {
        // Shows width, height, densityDpi, density and scaledDensity in a long toast on
        // AppHolder's context.
        String info = String.format("%s * %s, densityDpi = %s, density = %s, scaledDensity = %s", new Object[]{Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels), Integer.valueOf(displayMetrics.densityDpi), Float.valueOf(displayMetrics.density), Float.valueOf(displayMetrics.scaledDensity)});
        Toast.makeText(AppHolder.getInstance().getContext(), info, Toast.LENGTH_LONG).show();
    }

    public static String getScreenSizeString() {
        // Produces width*height, for example 1080*1920.
        return String.format("%s*%s", new Object[]{Integer.valueOf(displayMetrics.widthPixels), Integer.valueOf(displayMetrics.heightPixels)});
    }
}
