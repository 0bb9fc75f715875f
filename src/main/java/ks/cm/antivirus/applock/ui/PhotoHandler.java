package ks.cm.antivirus.applock.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alterel.security_x86.R;

/**
 * Puts the intruder photo on screen: message 1 shows the bitmap in obj and ends the loading
 * animation, message 2 clears the photo.
 */
class PhotoHandler extends Handler {
    private static final int MSG_SHOW_PHOTO = 1;
    private static final int MSG_CLEAR_PHOTO = 2;

    final ShowPhotoActivity activity;

    PhotoHandler(ShowPhotoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ImageView photoView = (ImageView) activity.findViewById(R.id.photo);
        switch (msg.what) {
            case MSG_SHOW_PHOTO:
                if (photoView != null && msg.obj instanceof Bitmap) {
                    photoView.setImageBitmap((Bitmap) msg.obj);
                }
                activity.hideLoadingAnimation();
                activity.rateImg.setVisibility(View.VISIBLE);
                break;
            case MSG_CLEAR_PHOTO:
                if (photoView != null) {
                    photoView.setImageBitmap(null);
                }
                break;
            default:
                break;
        }
    }
}
