package com.alterel.util;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Loads optional extension classes shipped as separate dex archives. The archive of a class lives
 * at files/dex/&lt;class name&gt;.jar; without it, createInstance gives null and the feature that
 * wants the extension goes without. Each (re)load of an archive raises its load sequence.
 */
public class DexLoaderUtil {

    /** Receives the instance made once an extension has been loaded. */
    public interface ICreateCallback {
        void onCreated(Object instance);
    }

    private static final Map<String, Integer> sSequences = new HashMap<String, Integer>();
    private static final Map<String, ClassLoader> sLoaders = new HashMap<String, ClassLoader>();

    private static File getArchive(Context context, String className) {
        return new File(new File(context.getFilesDir(), "dex"), className + ".jar");
    }

    /** How many times the archive of this class has been loaded in this process. */
    public static synchronized int getLoadSequence(String className) {
        Integer seq = sSequences.get(className);
        return seq == null ? 0 : seq.intValue();
    }

    public static Object createInstance(Context context, String className) {
        return createInstance(context, className, false);
    }

    /**
     * @param reload true loads the archive again even when it was loaded before
     * @return a new instance of the class, or null when its archive is missing or broken
     */
    public static Object createInstance(Context context, String className, boolean reload) {
        if (context == null || className == null) {
            return null;
        }
        ClassLoader loader;
        synchronized (DexLoaderUtil.class) {
            loader = reload ? null : sLoaders.get(className);
            if (loader == null) {
                File archive = getArchive(context, className);
                if (!archive.isFile()) {
                    return null;
                }
                File optimized = context.getDir("dex_opt", Context.MODE_PRIVATE);
                loader = new DexClassLoader(archive.getPath(), optimized.getPath(), null,
                        DexLoaderUtil.class.getClassLoader());
                sLoaders.put(className, loader);
                sSequences.put(className, getLoadSequence(className) + 1);
            }
        }
        try {
            return loader.loadClass(className).newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
