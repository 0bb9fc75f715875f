/*
 * Integer constants named after animation resources, so code can refer to them by name instead of
 * raw numbers. Changing a value changes what every such reference points at.
 */
package com.alterel.resources;

public final class AnimRes {
    /**
     * The values rise by one per entry in the alphabetical order of the names, starting here.
     */
    public static final int activity_close_exit = 2130968576;

    public static final int activity_in = 2130968577;

    public static final int activity_no_move = 2130968578;

    public static final int activity_open_enter = 2130968579;

    public static final int activity_open_exit = 2130968580;

    public static final int activity_out = 2130968581;

    public static final int dialog_enter = 2130968582;

    public static final int dialog_exit = 2130968583;

    /**
     * The intl_ entries continue the same one-step sequence after activity_open_exit and
     * dialog_exit.
     */
    public static final int intl_alpha_in = 2130968584;

    public static final int intl_alpha_in_normal = 2130968585;

    public static final int intl_alpha_out = 2130968586;

    public static final int intl_alpha_out_custom_theme_applock = 2130968587;

    public static final int intl_alpha_out_lowend_applock = 2130968588;

    public static final int intl_alpha_out_normal = 2130968589;

    public static final int intl_alpha_out_normal_applock = 2130968590;

    public static final int intl_antitheft_circle_anim = 2130968591;

    public static final int intl_antitheft_splash_anim = 2130968592;

    public static final int intl_load_animation = 2130968593;

    public static final int intl_menu_in = 2130968594;

    public static final int intl_menu_out = 2130968595;

    public static final int intl_move_down_to_bottom = 2130968596;

    public static final int intl_move_up_from_bottom = 2130968597;

    public static final int intl_push_hint_in = 2130968598;

    public static final int intl_search_bar_move_down_to_bottom = 2130968599;

    public static final int intl_search_bar_move_up_from_bottom = 2130968600;

    public static final int intl_slide_in_applock_from_top = 2130968601;

    public static final int intl_slide_in_from_top = 2130968602;

    public static final int intl_slide_out_applock_to_top = 2130968603;

    public static final int intl_slide_out_from_bottom = 2130968604;

    /**
     * The market_ entries follow the intl_ group in the same sequence, with progress_big_anim,
     * scale_in and scale_out_gone last.
     */
    public static final int market_float_bottom_in = 2130968605;

    public static final int market_float_bottom_out = 2130968606;

    public static final int market_market_menu_in = 2130968607;

    public static final int market_menu_in = 2130968608;

    public static final int market_menu_out = 2130968609;

    public static final int progress_big_anim = 2130968610;

    public static final int scale_in = 2130968611;

    public static final int scale_out_gone = 2130968612;

}
