/*
 * Lock pattern view variant that swaps in app-lock resource IDs for the path colors and cell and
 * indicator drawables. It overrides only applyApplockColorsAndDrawables, which lets the superclass
 * run first and then reassigns the inherited fields.
 */
package ks.cm.antivirus.antitheft.lockpattern;

import android.content.Context;
import android.util.AttributeSet;

import com.alterel.security_x86.R;

public class LockPatternViewApplock extends LockPatternView {

    public LockPatternViewApplock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockPatternViewApplock(Context context) {
        super(context);
    }

    @Override
    protected void applyApplockColorsAndDrawables() {
        // The super call runs first so the assignments below overwrite what it set for these
        // fields; any field not reassigned here keeps the superclass value.
        super.applyApplockColorsAndDrawables();

        // These fields hold resource IDs, not resolved colors or drawables.
        pathColor = R.color.intl_lockpattern_applock_pattern_path_light;
        redPathColor = R.color.intl_lockpattern_pattern_path_red_light;

        btnDefaultDrawable = R.drawable.intl_lockpattern_applock_btn_code_lock_default_holo_light;
        btnTouchedDrawable = R.drawable.intl_lockpattern_applock_btn_code_lock_touched_holo_light;
        pointAreaRedDrawable = R.drawable.intl_lockpattern_applock_indicator_code_lock_point_area_red_holo;
        btnRedDrawable = R.drawable.intl_lockpattern_applock_btn_code_lock_red_holo_light;
        indicatorBackgroundDrawable = R.drawable.intl_lockpattern_applock_indicator_code_lock_backgorund_holo;
        pointAreaGreenDrawable = R.drawable.intl_lockpattern_applock_indicator_code_lock_point_area_green_holo;
    }
}
