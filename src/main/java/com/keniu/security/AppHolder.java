package com.keniu.security;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import ks.cm.antivirus.main.MobileDubaApplication;

/**
 * Gives the code that has no context of its own the application's context and resources.
 */
public class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return MobileDubaApplication.getInstance();
    }

    public Context getAppContext() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    public Context getApplicationContext() {
        return getAppContext();
    }

    public Resources getResources() {
        Context context = getContext();
        return context == null ? null : context.getResources();
    }

    public Resources getAppResources() {
        return getResources();
    }

    public ContentResolver getContentResolver() {
        Context context = getContext();
        return context == null ? null : context.getContentResolver();
    }
}
