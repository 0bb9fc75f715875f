package ks.cm.antivirus.view;

/**
 * A drawable resource to be decoded at a given size.
 */
public class BitmapRequest {
    final int resId;
    final int width;
    final int height;

    public BitmapRequest(int resId, int width, int height) {
        this.resId = resId;
        this.width = width;
        this.height = height;
    }
}
