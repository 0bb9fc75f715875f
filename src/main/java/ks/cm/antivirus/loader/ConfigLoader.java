package ks.cm.antivirus.loader;

import android.content.Context;

import java.io.File;
import java.util.List;

import ks.cm.antivirus.main.MobileDubaApplication;

public class ConfigLoader {

    /**
     * Loads the native library lib&lt;name&gt;.so after the libraries it needs. The app's own
     * native library folder is tried first, then the system's search path.
     * @return the path of the file loaded, the bare name when the system path served it, or null
     *         when it could not be loaded
     */
    public static String loadLibrary(String name, List<String> dependencies) {
        if (dependencies != null) {
            for (String dep : dependencies) {
                load(dep);
            }
        }
        return load(name);
    }

    private static String load(String name) {
        MobileDubaApplication app = MobileDubaApplication.getInstance();
        Context context = app == null ? null : app.getApplicationContext();
        if (context != null && context.getApplicationInfo() != null
                && context.getApplicationInfo().nativeLibraryDir != null) {
            File file = new File(context.getApplicationInfo().nativeLibraryDir, "lib" + name + ".so");
            if (file.isFile()) {
                try {
                    System.load(file.getPath());
                    return file.getPath();
                } catch (UnsatisfiedLinkError e) {
                    // falls back to the system search path
                }
            }
        }
        try {
            System.loadLibrary(name);
            return name;
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }
}
