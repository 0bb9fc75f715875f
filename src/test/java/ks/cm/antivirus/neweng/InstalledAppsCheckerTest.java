package ks.cm.antivirus.neweng;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppsCheckerTest {

    /** An installed app whose file is the one already scanned keeps its result: no second scan. */
    @Test
    public void anAppScannedBeforeIsNotScannedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("base", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[] { 1, 2, 3 });
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.app";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(pi);

        ApkResultImpl scanned = new ApkScanApiImpl(app, false).scanPackage(pi);
        new InstalledAppsChecker(app, (CacheManager) CacheManager.getInstance(app)).checkInstalledApps();
        assertSame(scanned, CacheManager.getInstance(app).getCached(pi.packageName));
    }
}
