package ks.cm.antivirus.utils;

public class GetDrawable {
    private static GetDrawable sInstance;
    public static GetDrawable getInstance() {
        return getInstance(null);
    }
    public static synchronized GetDrawable getInstance(android.content.Context context) {
        if (sInstance == null) sInstance = new GetDrawable();
        return sInstance;
    }
}
