package antivirus.antitheft;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alterel.util.DebugLog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A camera preview that takes one photo with the front camera as soon as it is on screen and
 * saves it as a JPEG at the given path: the photo of whoever tried to unlock. The preview must be
 * shown (in a window, however small) for the camera to deliver.
 */
public class KnCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "KnCameraPreview";
    /** Lets the exposure settle before the shot. */
    private static final long CAPTURE_DELAY_MS = 600;

    /** Told on the main thread, except onCaptureComplete and onError after saving, on a worker. */
    public interface KnCameraPreviewCallback {
        /** The photo was taken. */
        void onStart();

        /** No camera, or it failed; no photo follows. */
        void onError();

        /** The preview left the screen and the camera was released. */
        void onSurfaceDestroyed2();

        /** The photo is saved at the path. */
        void onCaptureComplete();
    }

    private final String photoPath;
    private final KnCameraPreviewCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    private boolean captured = false;

    private final Runnable captureTask = new Runnable() {
        @Override
        public void run() {
            capture();
        }
    };

    public KnCameraPreview(Context context, String photoPath, KnCameraPreviewCallback callback) {
        super(context);
        this.photoPath = photoPath;
        this.callback = callback;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = openFrontCamera();
            if (camera == null) {
                notifyError();
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            handler.postDelayed(captureTask, CAPTURE_DELAY_MS);
        } catch (Exception e) {
            DebugLog.d(TAG, "can't start camera: " + e.getMessage());
            releaseCamera();
            notifyError();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        handler.removeCallbacks(captureTask);
        releaseCamera();
        if (callback != null) {
            callback.onSurfaceDestroyed2();
        }
    }

    private static Camera openFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return Camera.open(i);
            }
        }
        return null;
    }

    private synchronized void capture() {
        if (camera == null || captured) {
            return;
        }
        captured = true;
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(final byte[] data, Camera cam) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            save(data);
                        }
                    }, "KnCameraPreview-save").start();
                }
            });
        } catch (Exception e) {
            DebugLog.d(TAG, "takePicture failed: " + e.getMessage());
            notifyError();
        }
    }

    private void save(byte[] data) {
        if (data == null) {
            notifyError();
            return;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(photoPath);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            DebugLog.d(TAG, "can't save photo: " + e.getMessage());
            notifyError();
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        if (callback != null) {
            callback.onCaptureComplete();
        }
    }

    private void notifyError() {
        if (callback != null) {
            callback.onError();
        }
    }

    private synchronized void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
            }
            camera.release();
            camera = null;
        }
    }
}
