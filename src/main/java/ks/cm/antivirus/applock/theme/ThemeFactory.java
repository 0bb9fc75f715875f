package ks.cm.antivirus.applock.theme;

public class ThemeFactory {

    /**
     * Create a theme object for the package.
     */
    public static PackageTheme createPackageTheme(String pkg) {
        return new PackageTheme(pkg);
    }

}
