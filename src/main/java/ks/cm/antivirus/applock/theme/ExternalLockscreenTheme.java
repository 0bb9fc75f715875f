/*
 * Loads a lock screen theme from another installed package by opening that package's Context and
 * looking up each resource by name and type through resolveResourceId(). The constructor needs the
 * package to be installed; otherwise createPackageContext throws NameNotFoundException and no
 * object is built. getThemeConfig() parses the package's theme_config XML once, and its flags
 * decide which bitmaps getPatternResources() decodes and which drawables getKeypadResources()
 * loads; those two cache their results until release(). Views, animations and colormask drawables
 * are looked up again on each call, their names built from fixed prefixes plus an app index, or
 * taken from the per-app map parsed from theme_appwise_background_mapping.
 */
package ks.cm.antivirus.applock.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExternalLockscreenTheme implements LockscreenTheme {

    /**
     * Names of <String name="..."> entries that loadThemeConfig() recognizes; any entry with a
     * different name is skipped.
     */
    private static final String keyHasBackgroundLayer = "has_background_layer";
    private static final String keyHasForegroundAnimationLayer = "has_foreground_animation_layer";
    private static final String keyHasColormaskLayer = "has_colormask_layer";
    private static final String keyForegroundAnimationObjCount = "foreground_animation_obj_count";
    private static final String keyBackgroundUnlockAnimationDuration = "background_unlock_animation_duration";
    private static final String keyForegroundUnlockAnimationStartOffset = "foreground_unlock_animation_start_offset";
    private static final String keyForegroundUnlockAnimationStartStep = "foreground_unlock_animation_start_step";
    private static final String keySupportGestureHeadingAnimation = "support_gesture_heading_animation";
    private static final String keyPatternDotPivotY = "pattern_dot_pivot_y";
    private static final String keyPatternDotPivotX = "pattern_dot_pivot_x";
    private static final String keyUseTextViewToRenderText = "use_textview_to_render_text";
    private static final String keyUseTextViewBackgroundToRenderText = "use_textview_background_to_render_text";

    /**
     * Both theme XML files are read as <String name="key">value</String> elements; these two
     * constants identify such a tag and its attribute.
     */
    private static final String keyName = "name";
    private static final String typeString = "String";

    private static final String keySupportPattern = "support_pattern";
    private static final String keySupportNumpad = "support_numpad";
    private static final String keyForegroundObj = "foreground_obj";
    /**
     * Prefix shared by foregroundAnimRes and the per-app animation names built in
     * getForegroundAnimation().
     */
    private static final String foregroundAnimName = "applock_foreground_anim";

    /**
     * Fixed name and type pairs, resolved against the theme package each time they are used.
     */
    private static final ResourceRef backgroundLayoutRes = new ResourceRef("applock_lockscreen_background", "layout");
    private static final ResourceRef foregroundLayoutRes = new ResourceRef("applock_lockscreen_foreground", "layout");
    private static final ResourceRef maskLayerRes = new ResourceRef("applock_lockscreen_backgorund_mask_layer", "id");
    private static final ResourceRef foregroundAnimRes = new ResourceRef(foregroundAnimName, "anim");
    private static final ResourceRef patternCorrectColorRes = new ResourceRef("applock_lockscreen_pattern_path_correct", "color");
    private static final ResourceRef patternIncorrectColorRes = new ResourceRef("applock_lockscreen_pattern_path_incorrect", "color");
    private static final ResourceRef circleDefaultRes = new ResourceRef("applock_lockscreen_pattern_circle_default", "drawable");
    private static final ResourceRef circleIncorrectRes = new ResourceRef("applock_lockscreen_pattern_circle_incorrect", "drawable");
    private static final ResourceRef circleConnectedRes = new ResourceRef("applock_lockscreen_pattern_circle_connected", "drawable");
    private static final ResourceRef dotDefaultRes = new ResourceRef("applock_lockscreen_pattern_dot_default", "drawable");
    private static final ResourceRef dotIncorrectRes = new ResourceRef("applock_lockscreen_pattern_dot_incorrect", "drawable");
    private static final ResourceRef dotPressedRes = new ResourceRef("applock_lockscreen_pattern_dot_pressed", "drawable");
    private static final ResourceRef dotPressed2Res =  new ResourceRef("applock_lockscreen_pattern_dot_pressed_2", "drawable");
    private static final ResourceRef dotPressedLeft1Res =  new ResourceRef("applock_lockscreen_pattern_dot_pressed_left_1", "drawable");
    private static final ResourceRef dotPressedLeft2Res =  new ResourceRef("applock_lockscreen_pattern_dot_pressed_left_2", "drawable");
    private static final ResourceRef dotPressedRight1Res =  new ResourceRef("applock_lockscreen_pattern_dot_pressed_right_1", "drawable");
    private static final ResourceRef dotPressedRight2Res =  new ResourceRef("applock_lockscreen_pattern_dot_pressed_right_2", "drawable");
    private static final ResourceRef numpadFontColorRes = new ResourceRef("applock_lockscreen_numpad_font_color", "color");
    private static final ResourceRef numpadDeleteRes = new ResourceRef("applock_lockscreen_numpad_delete", "drawable");
    private static final ResourceRef keypadMaskRes = new ResourceRef("intl_applock_keypad_mask", "drawable");
    private static final ResourceRef keypadMaskOkRes = new ResourceRef("intl_applock_keypad_mask_ok", "drawable");
    private static final ResourceRef keypadMaskErrorRes = new ResourceRef("intl_applock_keypad_mask_error", "drawable");

    /**
     * Context of the theme package; all looked-up resources come from its Resources, while
     * hostContext only serves to create it.
     */
    private Context themeContext;
    private Context hostContext;
    private String packageName;
    private PatternResources patternResources;
    private KeypadResources keypadResources;

    private ThemeConfig themeConfig;
    /**
     * Filled from theme XML on the first getColormaskDrawable() call, then never reloaded, not
     * even by release().
     */
    private Map<String, String> backgroundMapping = null;

    public ExternalLockscreenTheme(String packageName,
            Context hostContext) throws PackageManager.NameNotFoundException {
        this.packageName = packageName;
        this.hostContext = hostContext;
        // A NameNotFoundException here means the theme package is not installed.
        themeContext = this.hostContext.createPackageContext(packageName,
                Context.CONTEXT_IGNORE_SECURITY);
    }

    @Override
    public View getBackgroundView() {
        // Inflated again on each call, without a parent. If the theme lacks the layout, the
        // identifier is 0 and inflation throws.
        return LayoutInflater.from(themeContext).
                inflate(resolveResourceId(backgroundLayoutRes), null);
    }

    @Override
    public boolean isDefaultTheme() {
        return false;
    }

    /**
     * Built once and cached until release(). Any exception stops loading partway, and the partly
     * filled object is then discarded and null is returned.
     */
    @Override
    public PatternResources getPatternResources() {
        if (patternResources == null) {
            try {
                patternResources = new PatternResources();
                Resources resources = themeContext.getResources();
                // A name missing from the theme package resolves to 0; getColor(0) then throws,
                // which lands in the catch below.
                patternResources.patternCorrectColor = resources.getColor(
                        resolveResourceId(patternCorrectColorRes));
                patternResources.patternIncorrectColor = resources.getColor(
                        resolveResourceId(patternIncorrectColorRes));
                patternResources.circleDefault = BitmapFactory.decodeResource(
                        resources, resolveResourceId(circleDefaultRes));
                patternResources.circleConnected = BitmapFactory.decodeResource(
                        resources, resolveResourceId(circleConnectedRes));
                patternResources.circleIncorrect = BitmapFactory.decodeResource(
                        resources, resolveResourceId(circleIncorrectRes));
                patternResources.dotDefault = BitmapFactory.decodeResource(
                        resources, resolveResourceId(dotDefaultRes));
                patternResources.dotIncorrect = BitmapFactory.decodeResource(
                        resources, resolveResourceId(dotIncorrectRes));
                patternResources.dotPressed = BitmapFactory.decodeResource(
                        resources, resolveResourceId(dotPressedRes));

                // Reading the config here may trigger the first parse of theme_config.
                patternResources.supportGestureHeadingAnimation =
                        getThemeConfig().supportGestureHeadingAnimation;

                // The five direction-specific pressed bitmaps are decoded only when the theme
                // enables gesture heading animation; otherwise those fields keep their defaults.
                if (patternResources.supportGestureHeadingAnimation) {
                    patternResources.dotPressed2 = BitmapFactory.decodeResource(resources,
                            resolveResourceId(dotPressed2Res));
                    patternResources.dotPressedLeft1 = BitmapFactory.decodeResource(resources,
                            resolveResourceId(dotPressedLeft1Res));
                    patternResources.dotPressedLeft2 = BitmapFactory.decodeResource(resources,
                            resolveResourceId(dotPressedLeft2Res));
                    patternResources.dotPressedRight1 = BitmapFactory.decodeResource(resources,
                            resolveResourceId(dotPressedRight1Res));
                    patternResources.dotPressedRight2 = BitmapFactory.decodeResource(resources,
                            resolveResourceId(dotPressedRight2Res));
                }

                // Pivots are copied straight from the config, e.g. a pattern_dot_pivot_y entry of
                // 0.5 gives patternDotPivotY 0.5.
                patternResources.patternDotPivotY = getThemeConfig().patternDotPivotY;
                patternResources.patternDotPivotX = getThemeConfig().patternDotPivotX;
            } catch (Exception e) {
                e.printStackTrace();
                // Frees the bitmaps decoded before the failure before the object is dropped.
                if (patternResources != null) {
                    patternResources.recycle();
                }
                patternResources = null;
            }
        }

        return patternResources;
    }

    @Override
    public KeypadResources getKeypadResources() {
        // A failure midway leaves a partly filled KeypadResources cached.
        try {
            // Loading runs only while the cache is null, so after a failure the same partial
            // object is returned on every later call until release().
            if (keypadResources == null) {
                keypadResources = new KeypadResources();
                //delete drawable
                keypadResources.deleteDrawable = themeContext.getResources().
                        getDrawable(resolveResourceId(numpadDeleteRes));
                //number drawable
                keypadResources.useTextViewRender = getThemeConfig().useTextViewToRenderText;
                // When text views draw the digits, one shared drawable named
                // applock_lockscreen_numpad is loaded; otherwise there are ten per-digit images,
                // e.g. i = 3 looks up applock_lockscreen_numpad3.
                if (!keypadResources.useTextViewRender) {
                    keypadResources.numpadDrawables = new Drawable[10];
                    for (int i = 0; i < 10; i++) {
                        keypadResources.numpadDrawables[i] = themeContext.getResources()
                                .getDrawable(resolveResourceId(new ResourceRef("applock_lockscreen_numpad" + i,
                                        "drawable")));
                    }
                } else {
                    keypadResources.numpadDrawables = new Drawable[1];

                    keypadResources.numpadDrawables[0] = themeContext.getResources()
                            .getDrawable(resolveResourceId(new ResourceRef("applock_lockscreen_numpad",
                                    "drawable")));
                }

                //text background
                keypadResources.useTextViewBackground = getThemeConfig().useTextViewBackgroundToRenderText;
                // Digit backgrounds num0 to num9 are loaded only when the config asks for them;
                // otherwise digitDrawables stays null.
                if (keypadResources.useTextViewBackground) {
                    keypadResources.digitDrawables = new Drawable[10];
                    for (int i = 0; i < 10; i++) {
                        keypadResources.digitDrawables[i] = themeContext.getResources()
                                .getDrawable(resolveResourceId(new ResourceRef("num" + i, "drawable")));
                    }
                }

                // The font color comes from the theme's color resource, so a theme without it
                // fails here and leaves the masks below unset.
                keypadResources.fontColor = themeContext.getResources().
                        getColor(resolveResourceId(numpadFontColorRes));
                keypadResources.maskDrawable = themeContext.getResources()
                        .getDrawable(resolveResourceId(keypadMaskRes));
                keypadResources.maskOkDrawable = themeContext.getResources()
                        .getDrawable(resolveResourceId(keypadMaskOkRes));
                keypadResources.maskErrorDrawable = themeContext.getResources()
                        .getDrawable(resolveResourceId(keypadMaskErrorRes));
            }
        } catch (Exception e) {
            // do nothing
        }
        return keypadResources;
    }

    /**
     * getIdentifier returns 0 when the theme package has no resource with that name and type;
     * callers pass that 0 on without checking it.
     */
    public int resolveResourceId(ResourceRef ref) {
        return themeContext.getResources().getIdentifier(ref.resourceName,
                ref.resourceType, packageName);
    }

    @Override
    public View getForegroundView() {
        return LayoutInflater.from(themeContext).
                inflate(resolveResourceId(foregroundLayoutRes), null);
    }

    @Override
    public int getMaskLayerId() {
        // Resolved on each call; 0 when the theme defines no such id.
        return resolveResourceId(maskLayerRes);
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public ForegroundAnimation getForegroundAnimation(int appIndex) {
        // A new object on every call; nothing is cached.
        ForegroundAnimation animation = new ForegroundAnimation(this);
        // The animation name ends with the app index, e.g. appIndex 2 loads the anim resource
        // applock_foreground_anim2.
        animation.animation = AnimationUtils.loadAnimation(themeContext,
                resolveResourceId(new ResourceRef(
                        foregroundAnimName + appIndex, "anim")));

        // Staggers the start per app: with an offset of 100 and a step of 50 in theme_config,
        // appIndex 2 gets 100 + 50 * 2 = 200.
        animation.startOffset = (getThemeConfig().foregroundUnlockAnimationStartOffset) +
                (getThemeConfig().foregroundUnlockAnimationStartStep * appIndex);

        return animation;
    }

    @Override
    public View findForegroundObject(View foregroundView, int appIndex) {
        // The object's id name also ends with the app index, e.g. foreground_obj2 for appIndex 2.
        return foregroundView.findViewById(resolveResourceId(new ResourceRef(
                keyForegroundObj + appIndex, "id")));
    }

    @Override
    public Drawable getColormaskDrawable(String packageName) {
        // The mapping XML is parsed on the first call only.
        if (backgroundMapping == null) {
            loadBackgroundMapping();
        }

        // Packages without an entry fall back to the drawable named colormask.
        String drawableName = backgroundMapping.containsKey(packageName) ? backgroundMapping.get(packageName) : "colormask";

        return themeContext.getResources().getDrawable(resolveResourceId(new ResourceRef(drawableName,
                "drawable")));
    }

    private void loadBackgroundMapping() {
        // The map is assigned before the XML is opened. If getXml throws because the file is
        // missing, later calls see an empty map and use colormask for every package, and a parse
        // error keeps the entries read so far.
        backgroundMapping = new HashMap<String, String>();
        XmlResourceParser parser = themeContext.getResources().getXml(resolveResourceId(
                new ResourceRef("theme_appwise_background_mapping", "xml")));

        String backgroundNameValue = null;
        String backgroundMappingValue = null;

        try {
            // Walks the parser events one by one. For each <String name="pkg"> tag, the first
            // attribute's value becomes the key and the text event right after it becomes the
            // drawable name.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (XmlPullParser.START_TAG == parser.getEventType()
                        && typeString.equals(parser.getName())
                        && keyName.equals(parser.getAttributeName(0))) {
                    backgroundNameValue = parser.getAttributeValue(0);
                    // Steps onto the text inside the tag; the next() at the end of the loop then
                    // moves past it.
                    parser.next();
                    backgroundMappingValue = parser.getText();
                    backgroundMapping.put(backgroundNameValue, backgroundMappingValue);
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs even when an exception leaves the loop, so the parser is closed on every path.
            parser.close();
        }
    }

    @Override
    public void release() {
        // Recycled bitmaps are freed and both caches cleared so the next getter reloads them;
        // themeConfig and backgroundMapping are kept.
        if (patternResources != null) {
            patternResources.recycle();
        }
        patternResources = null;
        keypadResources = null;
    }

    @Override
    public ThemeConfig getThemeConfig() {
        // Parsed once; later calls and both resource getters share this instance.
        if (themeConfig == null) {
            themeConfig = loadThemeConfig();
        }
        return themeConfig;
    }

    private ThemeConfig loadThemeConfig() {

        // getXml throws if the theme has no theme_config XML; the exception leaves
        // getThemeConfig() with themeConfig still null, so the next call tries again.
        XmlResourceParser parser = themeContext.getResources().getXml(resolveResourceId(
                new ResourceRef("theme_config", "xml")));

        // Fields not named in the XML keep ThemeConfig's default values.
        ThemeConfig config = new ThemeConfig();
        String configName = null;
        String configValue = null;

        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (XmlPullParser.START_TAG == parser.getEventType()
                        && typeString.equals(parser.getName())
                        && keyName.equals(parser.getAttributeName(0))) {
                    // The name picks which field the following text fills; each branch moves to
                    // the text event and parses it.
                    configName = parser.getAttributeValue(0);

                    if (keySupportPattern.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // text, or null, gives false.
                        config.supportPattern = Boolean.parseBoolean(configValue);

                    } else if (keySupportNumpad.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.supportNumpad = Boolean.parseBoolean(configValue);
                    } else if (keyHasBackgroundLayer.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.hasBackgroundLayer = Boolean.parseBoolean(configValue);
                    } else if (keyHasForegroundAnimationLayer.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.hasForegroundAnimationLayer = Boolean.parseBoolean(configValue);
                    } else if (keyHasColormaskLayer.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.hasColormaskLayer = Boolean.parseBoolean(configValue);
                    } else if (keyForegroundAnimationObjCount.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        // Integer.parseInt throws NumberFormatException on non-numeric text. The
                        // catches below don't take it, so it escapes after finally closes the
                        // parser, and no config is cached.
                        config.foregroundAnimationObjCount = Integer.parseInt(configValue);
                    } else if (keyBackgroundUnlockAnimationDuration.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.backgroundUnlockAnimationDuration = Integer.parseInt(configValue);
                    } else if (keyForegroundUnlockAnimationStartOffset.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.foregroundUnlockAnimationStartOffset = Integer.parseInt(configValue);
                    } else if (keyForegroundUnlockAnimationStartStep.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.foregroundUnlockAnimationStartStep = Integer.parseInt(configValue);
                    } else if (keySupportGestureHeadingAnimation.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.supportGestureHeadingAnimation = Boolean.parseBoolean(configValue);
                    } else if (keyPatternDotPivotY.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        // Float.valueOf throws NumberFormatException on bad text too, with the
                        // same result.
                        config.patternDotPivotY = Float.valueOf(configValue);
                    } else if (keyPatternDotPivotX.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.patternDotPivotX = Float.valueOf(configValue);
                    } else if (keyUseTextViewToRenderText.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.useTextViewToRenderText = Boolean.parseBoolean(configValue);
                    } else if (keyUseTextViewBackgroundToRenderText.equals(configName)) {
                        parser.next();
                        configValue = parser.getText();
                        config.useTextViewBackgroundToRenderText = Boolean.parseBoolean(configValue);
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error, the config built so far is still returned and cached.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return config;
    }
}
