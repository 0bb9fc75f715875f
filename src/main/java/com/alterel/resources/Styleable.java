package com.alterel.resources;

/**
 * Attribute sets of the project's custom views, as passed to obtainStyledAttributes. Each array
 * holds attribute ids (see AttrRes); the _name constants give the index of an attribute in its
 * array's TypedArray.
 */
public final class Styleable {
    /** TypefacedButton, TypefacedEdit, KsToggleButton: the font file name. */
    public static final int[] TypefacedButton = { AttrRes.button_font };
    public static final int TypefacedButton_button_font = 0;

    /** TypefacedTextView: the font file name. */
    public static final int[] TypefacedTextView = { AttrRes.text_font };
    public static final int TypefacedTextView_text_font = 0;

    /** FitTextView: the smallest size the text may shrink to. */
    public static final int[] FitTextView = { AttrRes.minTextSize };
    public static final int FitTextView_minTextSize = 0;

    /** InvitationAnimationView: lay the points out in a row instead of a column. */
    public static final int[] invitation_anim_view = { AttrRes.landscape_mode };
    public static final int invitation_anim_view_landscape_mode = 0;

    private Styleable() {
    }
}
