/*
 * Each call starts a new thread that sends one count to the reporting client, so callers return
 * without waiting for the upload.
 */
package ks.cm.antivirus.guide;

public class GuideReporter {
    private static final String REFER_KEY = "cmsecurity_refer2cm";
    
    public static void reportNotification(int number) {
        new NotifyReportThread(number).start();
    }
    
    public static void reportUninstall(int number) {
        new UninstallReportThread(number).start();
    }
    
}
