package ks.cm.antivirus.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.alterel.resources.Styleable;

import ks.cm.antivirus.common.utils.ScreenUtils;

/**
 * This is a TextView that will automatically reduce the size of text to fit
 * within the width occupied by the view. Height is not considered when
 * fitting text within the view. Only a single line of text is 
 * supported. If you need a multi-lined fit to fit vertically, you will
 * have to check for the view's height on a layout event and call fitTextToWidth
 * every time it changes. The smallest acceptable text size can be set through
 * the view's styled attributes.
 */
public class FitTextView extends TypefacedTextView {
    private Paint paint;
    private float currentTextSize;
    private boolean textFitted = false;
    private float originalTextSize = -1;
    private float minTextSize;

    /**
     * Captured after super(), so it holds the XML text size. onTextChanged restores it before each
     * refit.
     */
    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        originalTextSize = getTextSize();
        // By default, the minimum size is 9 dip.
        TypedArray attrArray = context.getTheme().obtainStyledAttributes(attrs, Styleable.FitTextView, 0, 0);
        try {
            // Styled attribute 0 is the minimum text size, in pixels.
            minTextSize = attrArray.getDimension(0, ScreenUtils.dipToPx(context, 9));
        } finally {
            attrArray.recycle();
        }
    }
    
    /**
     * Adjust the size of the rendered text so it fits in the view.
     * 
     * @param text The final text that is to be rendered in the view.
     * @param availableWidth The maximum extents of the rendered text in the
     *            view.
     */
    private void fitTextToWidth(String text, int availableWidth) {
        if (availableWidth > 0) { // Sanity check to confirm the view is actually laid out.
            paint = new Paint();
            paint.set(this.getPaint());
            
            // Padding is removed so the text is compared against the content width only.
            availableWidth -= this.getPaddingLeft() + this.getPaddingRight() ;

            /*
             * getTextWidths returns an array from which we are interested in
             * only the sum.
             */
            float[] widths = new float[text.length()];
            
            Rect bound = new Rect();
            // The first check uses glyph bounds. Later checks sum the advance widths, so the two
            // measures can differ slightly.
            paint.getTextBounds(text, 0, text.length(), bound);
            int textWidth = bound.width();
            
            currentTextSize = this.getTextSize();
            while (textWidth > availableWidth) {
                // Set only when shrinking was needed. Text that already fits is measured again on
                // every draw.
                textFitted = true;
                /*
                 * Check if we have reached the lowest accepted limit for the
                 * text size.
                 */
                if (currentTextSize <= minTextSize) {
                    break;
                }
                currentTextSize = Math.max(currentTextSize - 1, minTextSize);
                // do not use setTextSize as it will actually change the text size
                // while all we need is just refreshing paint to make it check different text size
                paint.setTextSize(currentTextSize);
                int charNum = paint.getTextWidths(text, widths);
                textWidth = 0;
                for (int i = 0; i < charNum; i++) {
                    textWidth = (int) (textWidth + widths[i]);
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, currentTextSize);
        }
    }
    
    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before,
            final int after) {
        // During the TextView constructor this runs before field initializers, so originalTextSize
        // is still 0 and the guard skips the reset.
        textFitted = false;
        if (originalTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        }
        super.onTextChanged(text, start, before, after);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Fitting waits until draw because the width is only known after layout.
        if (!textFitted) {
            fitTextToWidth(this.getText().toString(), this.getWidth());
        }
        super.onDraw(canvas);
    }
}
