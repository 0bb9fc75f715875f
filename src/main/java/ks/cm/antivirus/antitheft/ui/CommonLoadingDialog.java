package ks.cm.antivirus.antitheft.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.security_x86.R;

/**
 * A small dialog with a turning loading icon and a message, shown while a request runs. Whether
 * the user may close it (Back or a touch outside) is set by any of the cancelable setters.
 */
public class CommonLoadingDialog extends Dialog {

    private final ImageView loadingImage;
    private final TextView messageView;
    private final Animation rotation;

    private CommonLoadingDialog(Context context) {
        super(context, R.style.dialog);
        View root = LayoutInflater.from(context).inflate(R.layout.intl_dialog_common_loading, null);
        setContentView(root);
        loadingImage = (ImageView) root.findViewById(R.id.common_loading_image);
        messageView = (TextView) root.findViewById(R.id.common_loading_message);
        rotation = AnimationUtils.loadAnimation(context, R.anim.intl_load_animation);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public static CommonLoadingDialog create(Context context) {
        return new CommonLoadingDialog(context);
    }

    @Override
    public void show() {
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.startAnimation(rotation);
        super.show();
    }

    @Override
    public void dismiss() {
        loadingImage.clearAnimation();
        super.dismiss();
    }

    /** Stops the turning icon and hides it, leaving the message (e.g. for a final result). */
    public void stopLoading() {
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.GONE);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int resId, int color) {
        messageView.setText(resId);
        messageView.setTextColor(color);
    }

    public void setMessageRes(int resId) {
        setMessage(resId);
    }

    public void setLoadingText(int resId) {
        setMessage(resId);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    public void setLoadingCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCancelableByUser(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }
}
