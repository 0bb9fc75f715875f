package ks.cm.antivirus.applock.ui;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;

import antivirus.antitheft.KnCameraPreview;
import ks.cm.antivirus.applock.util.AppLockPrefs;

/**
 * A one-pixel overlay holding a camera preview that takes the intruder photo. The photo goes to a
 * new file under the app's files directory; once it is saved its path is recorded for the photo
 * screen.
 */
public class AppLockCameraWindow extends OverlayWindow {

    /**
     * Window events; all are delivered on the main thread.
     */
    public interface OnCameraWindowListener {
        void onShow();

        void onHide();

        void onFailed();

        void onPhotoSaved();
    }

    private static final String PHOTO_DIR = "applock_intruder";

    final Handler handler;
    long startTime = 0;
    OnCameraWindowListener listener;
    private OnCameraWindowListener clientListener;
    private String photoPath;

    public AppLockCameraWindow(Context context) {
        super(context);
        handler = new Handler(context.getMainLooper());
        windowParams.width = 1;
        windowParams.height = 1;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    public void setListener(OnCameraWindowListener listener) {
        clientListener = listener;
        this.listener = new PhotoRecorder();
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        File dir = new File(windowContext.getFilesDir(), PHOTO_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        startTime = System.currentTimeMillis();
        photoPath = new File(dir, startTime + ".jpg").getAbsolutePath();

        FrameLayout frame = new FrameLayout(windowContext);
        KnCameraPreview preview = new KnCameraPreview(windowContext, photoPath,
                new CameraPreviewCallback(this));
        frame.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView = frame;
        super.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onHide() {
        boolean wasShowing = isShowing();
        super.onHide();
        rootView = null;
        if (wasShowing && listener != null) {
            listener.onHide();
        }
    }

    /**
     * Records a saved photo (path and front camera flag) before the client hears of it.
     */
    private class PhotoRecorder implements OnCameraWindowListener {
        @Override
        public void onShow() {
            if (clientListener != null) {
                clientListener.onShow();
            }
        }

        @Override
        public void onHide() {
            if (clientListener != null) {
                clientListener.onHide();
            }
        }

        @Override
        public void onFailed() {
            if (clientListener != null) {
                clientListener.onFailed();
            }
        }

        @Override
        public void onPhotoSaved() {
            if (photoPath != null && new File(photoPath).exists()) {
                AppLockPrefs.getInstance().recordForegroundPackage(photoPath + ",true");
            }
            if (clientListener != null) {
                clientListener.onPhotoSaved();
            }
        }
    }
}
