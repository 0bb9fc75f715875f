package com.alterel.resources;

import android.content.Context;

import com.fenlatra.PicksMob;

/**
 * Looks resources up by name at run time (Resources.getIdentifier in the context's own package),
 * for the screens that name their layouts, views and drawables as strings. A name that is not
 * defined gives 0.
 */
public class ResourceHelper {

    private static int getIdentifier(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * Styles named like R fields ("FirewallSettingsStyle_Holo") are also found under their
     * resource name, where the underscore is a dot ("FirewallSettingsStyle.Holo").
     */
    public static int getStyleId(Context context, String name) {
        int id = getIdentifier(context, name, "style");
        if (id == 0 && name != null && name.indexOf('_') >= 0) {
            id = getIdentifier(context, name.replace('_', '.'), "style");
        }
        return id;
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /** Strings are looked up in the context that PicksMob.init was given. */
    public static int getStringId(String name) {
        return getIdentifier(PicksMob.getInstance().getContext(), name, "string");
    }
}
