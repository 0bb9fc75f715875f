/*
 * A Button whose typeface is loaded through FontLoader from a font name in its styled attributes,
 * falling back to OPENSANS_REGULAR.TTF when none is set. The shorter constructors pass null
 * attributes and defStyle 0 to the three-argument one. A font that loads as null or throws leaves
 * the current typeface, and refreshFont applies the stored name again.
 */
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.alterel.resources.Styleable;

import ks.cm.antivirus.common.utils.FontLoader;

public class TypefacedButton extends Button {
    private static final String DEFAULT_FONT = "OPENSANS_REGULAR.TTF";
    private String fontName;
    
	public TypefacedButton(Context context) {
		this(context, null);
	}

	public TypefacedButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TypefacedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Index 0 holds the font name; the array is recycled only after the font has been applied.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TypefacedButton, defStyle, 0);
        fontName = a.getString(0);
        if(TextUtils.isEmpty(fontName)) {
            fontName = DEFAULT_FONT;
        }
        applyFont();
		a.recycle();
	}
	

    private void applyFont() {
        if(!TextUtils.isEmpty(fontName)) {
            try {
                Typeface typeface = FontLoader.loadFont(getContext(), fontName);
                if(typeface != null) {
                    setTypeface(typeface);
                }
            } catch (Exception ex) {
                // do nothing
            }
        }
    }
    
    public void refreshFont() {
        applyFont();
    }
}
