package ks.cm.antivirus.applock.theme;

import android.graphics.Bitmap;

/**
 * Colors and bitmaps the pattern view draws with. The heading bitmaps are set only when the theme
 * supports the gesture heading animation. Pivots are fractions of a dot bitmap's size.
 */
public class PatternResources {
    public int patternCorrectColor;
    public int patternIncorrectColor;
    public Bitmap dotDefault;
    public Bitmap dotPressed;
    public Bitmap dotIncorrect;
    public Bitmap circleDefault;
    public Bitmap circleConnected;
    public Bitmap circleIncorrect;
    public boolean supportGestureHeadingAnimation;
    public Bitmap dotPressed2;
    public Bitmap dotPressedLeft1;
    public Bitmap dotPressedLeft2;
    public Bitmap dotPressedRight1;
    public Bitmap dotPressedRight2;
    public float patternDotPivotX = 0.5f;
    public float patternDotPivotY = 0.5f;

    /**
     * Recycles every bitmap and clears the references.
     */
    public void recycle() {
        recycle(dotDefault);
        recycle(dotPressed);
        recycle(dotIncorrect);
        recycle(circleDefault);
        recycle(circleConnected);
        recycle(circleIncorrect);
        recycle(dotPressed2);
        recycle(dotPressedLeft1);
        recycle(dotPressedLeft2);
        recycle(dotPressedRight1);
        recycle(dotPressedRight2);
        dotDefault = dotPressed = dotIncorrect = null;
        circleDefault = circleConnected = circleIncorrect = null;
        dotPressed2 = dotPressedLeft1 = dotPressedLeft2 = dotPressedRight1 = dotPressedRight2 = null;
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
