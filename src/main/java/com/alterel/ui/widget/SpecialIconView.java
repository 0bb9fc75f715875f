package com.alterel.ui.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of small icons of installed apps (the apps that have updates), named by package.
 */
public class SpecialIconView extends LinearLayout {
    private static final int ICON_DP = 24;
    private static final int GAP_DP = 4;

    public SpecialIconView(Context context) {
        this(context, null);
    }

    public SpecialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds the icon of installed package pkgName; a package that is not installed adds none. */
    public void addIcon(String pkgName) {
        Drawable drawable;
        try {
            drawable = getContext().getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        ImageView icon = new ImageView(getContext());
        icon.setImageDrawable(drawable);
        LayoutParams params = new LayoutParams((int) (ICON_DP * density), (int) (ICON_DP * density));
        if (getChildCount() > 0) {
            params.leftMargin = (int) (GAP_DP * density);
        }
        addView(icon, params);
    }

    public void clearIcons() {
        removeAllViews();
    }

    public int getIconCount() {
        return getChildCount();
    }
}
