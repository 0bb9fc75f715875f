/*
 * An EditText that reads a font name from the TypefacedButton styled attributes, defaults it to
 * OPENSANS_REGULAR.TTF and applies it through FontLoader. If loading yields null or throws, the
 * current typeface stays. refreshFont applies the stored name again.
 */
package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alterel.resources.Styleable;

import ks.cm.antivirus.common.utils.FontLoader;

public class TypefacedEdit extends EditText {
    private static final String DEFAULT_FONT = "OPENSANS_REGULAR.TTF";
    private String fontName;

    /**
     * This constructor reads no attributes, so fontName stays null and refreshFont does nothing
     * for a view built this way.
     */
    public TypefacedEdit(Context context) {
        super(context);
    }

    public TypefacedEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadFontAttribute(context, attrs, 0);
    }

    public TypefacedEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFontAttribute(context, attrs, defStyle);
    }

    private void loadFontAttribute(Context context, AttributeSet attrs, int defStyle) {
        // Index 0 holds the font name; the array is recycled after the font is applied.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TypefacedButton, defStyle, 0);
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
