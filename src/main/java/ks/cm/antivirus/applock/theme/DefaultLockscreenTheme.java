/*
 * Supplies the built-in lock screen look from this app's own resources, read through the Context
 * given at construction. Pattern and keypad resources are built on first request and cached in
 * fields until release(), which recycles the pattern bitmaps and drops both caches, so the next
 * getter call rebuilds them. The layer methods return null or 0, so this theme offers no
 * background view, foreground view, foreground animation, mask layer or per-app colormask
 * drawable. isDefaultTheme() reports true, and getThemeConfig() hands out a ThemeConfig built with
 * its own default field values.
 */
package ks.cm.antivirus.applock.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alterel.security_x86.R;

public class DefaultLockscreenTheme implements LockscreenTheme {
    /**
     * Lazily built by getPatternResources(); holds decoded bitmaps that release() recycles.
     */
    private PatternResources patternResources;
    private KeypadResources keypadResources;

    /**
     * Host app context; every resource read in this class goes through its Resources.
     */
    private Context context;
    private ThemeConfig themeConfig;

    public DefaultLockscreenTheme(Context context) {
        this.context = context;
    }

    @Override
    public View getBackgroundView() {
        return null;
    }

    @Override
    public boolean isDefaultTheme() {
        return true;
    }

    @Override
    public PatternResources getPatternResources() {

        // Built once: later calls return the same object until release() sets the field back to
        // null. Nothing here catches a failed lookup or decode, so such an exception reaches the
        // caller and the field keeps the partly filled object.
        if (patternResources == null) {
            patternResources = new PatternResources();

            Resources resources = context.getResources();
            patternResources.patternCorrectColor = resources.getColor(R.color.intl_lockpattern_applock_pattern_path_light);
            patternResources.patternIncorrectColor = resources.getColor(R.color.intl_lockpattern_pattern_path_red_light);
            patternResources.dotDefault = BitmapFactory.decodeResource(resources,
                    R.drawable.intl_lockpattern_applock_btn_code_lock_default_holo_light);
            patternResources.dotPressed = BitmapFactory.decodeResource(resources,
                    R.drawable.intl_lockpattern_applock_btn_code_lock_touched_holo_light);
            patternResources.dotIncorrect = BitmapFactory.decodeResource(resources,
                    R.drawable.intl_lockpattern_applock_btn_code_lock_red_holo_light);
            patternResources.circleDefault = BitmapFactory.decodeResource(resources,
                    R.drawable.intl_lockpattern_applock_indicator_code_lock_backgorund_holo);
            patternResources.circleConnected = BitmapFactory.decodeResource(resources,
                    R.drawable.intl_lockpattern_applock_indicator_code_lock_point_area_green_holo);
            patternResources.circleIncorrect = BitmapFactory.decodeResource(resources,
                    R.drawable.intl_lockpattern_applock_indicator_code_lock_point_area_red_holo);
        }

        return patternResources;
    }

    @Override
    public KeypadResources getKeypadResources() {
        if (keypadResources == null) {
            keypadResources = new KeypadResources();
            // A single drawable: the same button background serves every digit key.
            keypadResources.numpadDrawables = new Drawable[1];
            keypadResources.numpadDrawables[0] = context.getResources()
                    .getDrawable(R.drawable.applock_lockscreen_keypad_button);
            // Digits use a fixed white rather than a color resource.
            keypadResources.fontColor = Color.WHITE;
            keypadResources.deleteDrawable = context.getResources()
                    .getDrawable(R.drawable.applock_lockscreen_keypad_delete);
            keypadResources.maskDrawable = context.getResources()
                    .getDrawable(R.drawable.intl_applock_keypad_mask);
            keypadResources.maskOkDrawable = context.getResources()
                    .getDrawable(R.drawable.intl_applock_keypad_mask_ok);
            keypadResources.maskErrorDrawable = context.getResources()
                    .getDrawable(R.drawable.intl_applock_keypad_mask_error);

        }
        return keypadResources;
    }

    @Override
    public View getForegroundView() {
        return null;
    }

    @Override
    public int getMaskLayerId() {
        // The mask layer id is 0 because this theme defines no mask layer.
        return 0;
    }

    @Override
    public String getPackageName() {
        // A fixed identifier used as this theme's package name; no installed package is looked up
        // for it.
        return "com.alterel.security.applock.default";
    }

    @Override
    public ForegroundAnimation getForegroundAnimation(int appIndex) {
        return null;
    }

    @Override
    public View findForegroundObject(View foregroundView, int appIndex) {
        return null;
    }

    @Override
    public Drawable getColormaskDrawable(String packageName) {
        return null;
    }

    @Override
    public void release() {
        // Recycling frees the pattern bitmaps, so the field is cleared right away to keep recycled
        // bitmaps from being handed out again; keypad drawables are only dropped.
        if (patternResources != null) {
            patternResources.recycle();
            patternResources = null;
        }
        keypadResources = null;

    }

    @Override
    public ThemeConfig getThemeConfig() {
        // Created on first call and kept, even across release().
        if (themeConfig == null) {
            themeConfig = new ThemeConfig();
        }
        return themeConfig;
    }

}
