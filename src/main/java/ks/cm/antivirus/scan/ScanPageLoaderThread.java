/*
 * Runs the page's doBackgroundWork off the caller's thread; each instance can be started only
 * once.
 */
package ks.cm.antivirus.scan;

class ScanPageLoaderThread extends Thread {
    final ScanPage page;

    ScanPageLoaderThread(final ScanPage scanPage) {
        this.page = scanPage;
    }

    @Override
    public void run() {
        page.doBackgroundWork();
    }
}
