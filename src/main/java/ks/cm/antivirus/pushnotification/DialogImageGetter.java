/*
 * Supplies the images for HTML text in the push dialog. Each image source is fetched through the
 * dialog's downloadBitmap and wrapped in a drawable. The drawable is sized to span the screen
 * width minus a 60 dp margin, and it keeps the bitmap's aspect ratio.
 */
package ks.cm.antivirus.pushnotification;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.alterel.util.DebugLog;

import ks.cm.antivirus.utils.DensityUtils;

class DialogImageGetter implements Html.ImageGetter {

    final PushNotificationDialog dialog;

    DialogImageGetter(PushNotificationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Drawable getDrawable(String source) {
        Resources res = dialog.mActivity.getResources();
        int screenWidth = res.getDisplayMetrics().widthPixels;
        // Target width in pixels: a 1080 px screen with a 180 px margin gives 900.
        double imageWidth = screenWidth - DensityUtils.dpToPx(60.0F);
        Bitmap bitmap = dialog.downloadBitmap(source, (int)imageWidth);
        // A failed download gives no drawable for this source.
        if (bitmap == null) {
            return null;
        }

        // The scale maps the bitmap's width onto the target width. For example, a 450x300 bitmap
        // with a 900 px target gives a scale of 2.0 and bounds of 900x600.
        double scale = imageWidth / bitmap.getWidth();
        DebugLog.log("NotificationSender", "tv width: " + imageWidth);
        int imageFinalWidth = (int)(bitmap.getWidth() * scale);
        int imageFinalHeight = (int)(bitmap.getHeight() * scale);

        DebugLog.log("NotificationSender", "image width: " + bitmap.getWidth());
        DebugLog.log("NotificationSender", "image height: " + bitmap.getHeight());
        DebugLog.log("NotificationSender", "scale= " + scale);

        Drawable image = new BitmapDrawable(bitmap);
        image.setBounds(0, 0, imageFinalWidth, imageFinalHeight);

        return image;
    }
}
