package ks.cm.antivirus.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import ks.cm.antivirus.main.GlobalPref;

/**
 * A home-screen shortcut: its name, the intent it opens and its icon. The icon can be given as a
 * bitmap or as a drawable resource (the avatar callbacks). Whether the shortcut was created is
 * remembered per name, since launchers do not tell.
 */
public class AvatarCallback {
    private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String CREATED_KEY_PREFIX = "shortcut_created_";
    /**
     * Size of a round avatar on the map, in dp.
     */
    private static final int AVATAR_SIZE_DP = 40;

    private final Context context;
    private final String name;
    private final Intent intent;
    private Bitmap icon;
    private int iconResId = 0;

    public AvatarCallback(Context context, String name, Intent intent) {
        this.context = context;
        this.name = name;
        this.intent = intent;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void onAvatarBitmap(Bitmap avatar) {
        setIcon(avatar);
    }

    public void onAvatarResource(int resId) {
        iconResId = resId;
        Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), resId);
        if (decoded != null) {
            icon = decoded;
        }
    }

    public boolean isShortcutCreated() {
        return GlobalPref.getInstance().getBoolean(CREATED_KEY_PREFIX + name, false);
    }

    /**
     * Asks the launcher to add the shortcut, without duplicates, and remembers that it did.
     */
    public void createShortcut() {
        Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        install.putExtra("duplicate", false);
        if (icon != null) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        } else if (iconResId != 0) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(context, iconResId));
        }
        context.sendBroadcast(install);
        GlobalPref.getInstance().putBoolean(CREATED_KEY_PREFIX + name, true);
    }

    /**
     * The launcher's icon size in pixels.
     */
    public static int getIconSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int size = am != null ? am.getLauncherLargeIconSize() : 0;
        if (size <= 0) {
            size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        }
        return size;
    }

    /**
     * The size of a round avatar in pixels.
     */
    public static int getAvatarSize(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, AVATAR_SIZE_DP,
                context.getResources().getDisplayMetrics());
    }
}
