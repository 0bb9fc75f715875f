/*
 * Integer constants named after view attributes, such as colors, widths, fonts and lockpattern
 * drawables. Unlike the animation constants, these values are not in name order. For example,
 * TopColor is one below BottomColor, and text_font holds the lowest value.
 */
package com.alterel.resources;

public final class AttrRes {
    public static final int BottomColor = 2130771978;

    public static final int TopColor = 2130771977;

    public static final int backgroundColor = 2130772003;

    /**
     * behindOffset, behindWidth and behindScrollScale take consecutive values, followed by
     * touchModeAbove and touchModeBehind.
     */
    public static final int behindOffset = 2130771982;

    public static final int behindScrollScale = 2130771984;

    public static final int behindWidth = 2130771983;

    public static final int btn_background = 2130772013;

    public static final int button_font = 2130771969;

    public static final int dividerColor = 2130772017;

    public static final int dividerPadding = 2130772020;

    public static final int fadeDegree = 2130771990;

    public static final int fadeEnabled = 2130771989;

    public static final int hand = 2130771972;

    public static final int hide = 2130771970;

    public static final int icon = 2130772028;

    public static final int image = 2130772009;

    public static final int indicatorColor = 2130772015;

    public static final int indicatorHeight = 2130772018;

    /**
     * The lockpattern entries run consecutively, except that btn_code_lock_error is one above the
     * touched entry rather than next to default.
     */
    public static final int intl_lockpattern_color_pattern_path = 2130771993;

    public static final int intl_lockpattern_drawable_btn_code_lock_default_holo = 2130771994;

    public static final int intl_lockpattern_drawable_btn_code_lock_error_holo = 2130771996;

    public static final int intl_lockpattern_drawable_btn_code_lock_touched_holo = 2130771995;

    public static final int intl_lockpattern_drawable_indicator_code_lock_point_area_default_holo = 2130771997;

    public static final int intl_lockpattern_drawable_indicator_code_lock_point_area_normal = 2130771998;

    public static final int landscape_mode = 2130772011;

    /**
     * progress is one below max, and startAngle follows max.
     */
    public static final int max = 2130772000;

    public static final int minTextSize = 2130772012;

    public static final int mode = 2130771979;

    public static final int progress = 2130771999;

    public static final int progressColor = 2130772004;

    public static final int progressFillType = 2130772010;

    public static final int scrollOffset = 2130772022;

    public static final int selectorDrawable = 2130771992;

    public static final int selectorEnabled = 2130771991;

    public static final int shadowDrawable = 2130771987;

    public static final int shadowWidth = 2130771988;

    public static final int shouldExpand = 2130772024;

    public static final int show = 2130771971;

    public static final int showStroke = 2130772006;

    public static final int showText = 2130772007;

    public static final int startAngle = 2130772001;

    public static final int state_chart = 2130771973;

    public static final int state_pop = 2130771974;

    public static final int state_pop_layout = 2130771976;

    public static final int state_tip = 2130771975;

    public static final int strokeColor = 2130772005;

    public static final int strokeWidth = 2130772002;

    public static final int tabBackground = 2130772023;

    public static final int tabPaddingLeftRight = 2130772021;

    public static final int text = 2130772014;

    public static final int textAllCaps = 2130772025;

    public static final int text_font = 2130771968;

    public static final int titleText = 2130772027;

    public static final int touchModeAbove = 2130771985;

    public static final int touchModeBehind = 2130771986;

    public static final int typeface = 2130772008;

    public static final int underlineColor = 2130772016;

    public static final int underlineHeight = 2130772019;

    public static final int underlineLongPercentage = 2130772026;

    public static final int viewAbove = 2130771980;

    /**
     * viewAbove and viewBehind are adjacent, with viewBehind one higher.
     */
    public static final int viewBehind = 2130771981;

}
