/*
 * A TextView, and the base of FitTextView, that loads the font named by its first styled attribute
 * through FontLoader, falling back to OPENSANS_REGULAR.TTF. The constructors without attributes
 * pass null attrs and defStyle 0 to the full one. If loading yields null or throws, the current
 * typeface stays; refreshFont applies the stored name again.
 */
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alterel.resources.Styleable;

import ks.cm.antivirus.common.utils.FontLoader;

public class TypefacedTextView extends TextView {
    private static final String DEFAULT_FONT = "OPENSANS_REGULAR.TTF";
    private String fontName;

    public TypefacedTextView(Context context) {
        this(context, null);
    }

    public TypefacedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The font name is read before applyFont runs, and the array is recycled once the font is
        // set.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TypefacedTextView, defStyle, 0);
        fontName = a.getString(0);
        if (TextUtils.isEmpty(fontName)) {
            fontName = DEFAULT_FONT;
        }
        applyFont();
        a.recycle();
    }

    private void applyFont() {
        if (!TextUtils.isEmpty(fontName)) {
            try {
                Typeface typeface = FontLoader.loadFont(getContext(), fontName);
                if (typeface != null) {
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
