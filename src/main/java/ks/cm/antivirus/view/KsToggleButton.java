/*
 * Extends ToggleButton with a font from the TypefacedButton style attribute, falling back to
 * OpenSans regular. Its background is picked from four drawables by checked and enabled state.
 * Empty on and off labels leave only the background visible. updateBackground runs after inflation
 * and on every drawable-state refresh.
 */
package ks.cm.antivirus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.alterel.resources.Styleable;
import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.FontLoader;

public class KsToggleButton extends ToggleButton{

    private static final String DEFAULT_FONT_NAME = "OPENSANS_REGULAR.TTF";

	private String fontName;

	private Drawable checkedEnabledDrawable = null;
	private Drawable uncheckedEnabledDrawable = null;
	private Drawable checkedDisabledDrawable = null;
	private Drawable uncheckedDisabledDrawable = null;

	public KsToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Index 0 of TypefacedButton is read as the font file name; an empty or missing value
		// falls back to the default.
		TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.TypefacedButton, defStyle, 0);

		fontName = ta.getString(0);
		if (TextUtils.isEmpty(fontName)) {
		    fontName = DEFAULT_FONT_NAME;
		}
		applyFont();

		ta.recycle();

		loadDrawables(context);
	}

	/**
	 * The three-argument constructor already loads the drawables; this call loads them again.
	 */
	public KsToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	    loadDrawables(context);

	}

	public KsToggleButton(Context context) {
		this(context, null);
	    loadDrawables(context);

	}

	/**
	 * Checked and unchecked disabled states reuse the enabled resources, so a disabled button
	 * looks the same as an enabled one. If a load throws, the drawables loaded so far are kept and
	 * the rest stay null, and a null background removes the background.
	 */
	protected void loadDrawables(Context context) {
		try {
			uncheckedEnabledDrawable = context.getResources().getDrawable(R.drawable.checkbox_unchecked);
			checkedEnabledDrawable = context.getResources().getDrawable(R.drawable.checkbox_checked);
			checkedDisabledDrawable = context.getResources().getDrawable(R.drawable.checkbox_checked);
			uncheckedDisabledDrawable = context.getResources().getDrawable(R.drawable.checkbox_unchecked);
		} catch (Exception e) {
		}
		this.setTextOff("");
		this.setTextOn("");
	}

	@Override
    protected void onFinishInflate() {
	    updateBackground();
    }

    /**
     * Checking or enabling the button triggers a drawable-state refresh, which swaps the
     * background. A refresh during super construction finds the drawables still null.
     */
    public void refreshDrawableState() {
        super.refreshDrawableState();

        updateBackground();
    }

    private void updateBackground() {
        if (super.isChecked()) {
            if (super.isEnabled()) {
                this.setBackgroundDrawable(checkedEnabledDrawable);
            } else {
                this.setBackgroundDrawable(checkedDisabledDrawable);
            }
        } else {
            if (super.isEnabled()) {
                this.setBackgroundDrawable(uncheckedEnabledDrawable);
            } else {
                this.setBackgroundDrawable(uncheckedDisabledDrawable);
            }
        }
    }

	/**
	 * A load that throws or returns null keeps the current typeface.
	 */
	private void applyFont() {
	    if (!TextUtils.isEmpty(fontName)) {
	        try {
	            Typeface tf = FontLoader.loadTypeface(getContext(), fontName);
	            if (tf != null) {
	                this.setTypeface(tf);
	            }
	        } catch (Exception e) {

	        }
	    }
	}

	public void reloadFont() {
		applyFont();
	}

}
