package ks.cm.antivirus.applock.theme;

/**
 * Settings of a lock screen theme, read from the theme package's theme_config xml. The defaults
 * describe the built-in theme: pattern and keypad, no extra layers, a 300 ms unlock fade.
 */
public class ThemeConfig {
    public boolean supportPattern = true;
    public boolean supportNumpad = true;
    public boolean hasBackgroundLayer = false;
    public boolean hasForegroundAnimationLayer = false;
    public boolean hasColormaskLayer = false;
    public int foregroundAnimationObjCount = 0;
    public int backgroundUnlockAnimationDuration = 300;
    public int foregroundUnlockAnimationStartOffset = 0;
    public int foregroundUnlockAnimationStartStep = 0;
    public boolean supportGestureHeadingAnimation = false;
    public float patternDotPivotX = 0.5f;
    public float patternDotPivotY = 0.5f;
    public boolean useTextViewToRenderText = true;
    public boolean useTextViewBackgroundToRenderText = false;
}
