package ks.cm.antivirus.utils;

import ks.cm.antivirus.cloudconfig.CloudConfigUtil;

/**
 * The kind of an app as the cloud config lists it in section "app_type", keyed by package: 1 bank,
 * 2 payment, 0 (or unlisted) anything else.
 */
public class AppTypeChecker {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_BANK = 1;
    public static final int TYPE_PAYMENT = 2;

    private static final String SECTION = "app_type";
    private static final AppTypeChecker INSTANCE = new AppTypeChecker();

    public static AppTypeChecker getInstance() {
        return INSTANCE;
    }

    private AppTypeChecker() {
    }

    public int getType(String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return TYPE_OTHER;
        }
        try {
            return Integer.parseInt(CloudConfigUtil.getCloudString(SECTION, packageName, "0").trim());
        } catch (RuntimeException e) {
            return TYPE_OTHER;
        }
    }
}
