package ks.cm.antivirus.applock.ui;

class AppLockLoadIconRunnable implements Runnable {
    final AppLockScreenView view;
    AppLockLoadIconRunnable(AppLockScreenView appLockScreenView) {
        view = appLockScreenView;
    }

    @Override
    public void run() {
        // The old blur bitmap is recycled on the calling thread before a worker resolves the new
        // icon.
        view.recycleBlurBitmap();

        // Resolve the app icon on a worker thread
        new Thread(new AppLockResolveIconRunnable(this)).start();
    }
}
