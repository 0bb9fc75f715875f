/*
 * Wraps a ShowDialog built around a layout the caller supplies. The constructor inflates it, sizes
 * its scroll area to 40 percent of the screen height, wires the activate button and creates a
 * centered, cancelable dialog; show and dismiss then just forward to that dialog. Pressing the
 * activate button dismisses the dialog and then calls ClickListnerCallback.onActivate, whose body
 * here is empty.
 */
package ks.cm.antivirus.antitheft.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.ScreenUtils;
import ks.cm.antivirus.main.ShowDialog;

public class FindPhoneHelpDialog {
    ShowDialog dialog = null;
    private View contentView = null;
    private Activity activity = null;
    private MyOnClickListener buttonListener;

    /**
     * Returns null only while no layout is inflated; once the constructor has run, contentView is
     * always set.
     */
    @SuppressWarnings("unused")
    public View findView(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * The layout must contain a ScrollView with id content_sv whose layout params are
     * RelativeLayout ones, and a view with id activate_button; otherwise initDialog throws a cast
     * or null-pointer exception.
     */
    public FindPhoneHelpDialog(Activity activity, int layoutId) {
        this.activity = activity;
        initDialog(layoutId, new ClickListnerCallback());
    }

    private class MyOnClickListener implements View.OnClickListener {

        ClickListnerCallback callback = null;;

        public MyOnClickListener(ClickListnerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.activate_button:
                // Dismissing first means onActivate runs with the dialog already closed.
                dialog.dismiss();
                callback.onActivate();
                break;
            }
        }
    }

    private void initDialog(int layoutId, ClickListnerCallback callback) {
        LayoutInflater inflater = activity.getLayoutInflater();
        contentView = inflater.inflate(layoutId, null);
        ScrollView scrollView = (ScrollView) contentView
                .findViewById(R.id.content_sv);
        RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) scrollView
                .getLayoutParams();
        // The multiplication runs before the integer division: a 1280 px screen gives 5120 / 10 =
        // 512 px, and 1281 px also gives 512 because the remainder is dropped.
        layoutParams.height = ScreenUtils.getScreenHeight(activity) * 4 / 10;
        scrollView.setLayoutParams(layoutParams);

        buttonListener = new MyOnClickListener(callback);
        View button = contentView.findViewById(R.id.activate_button);
        button.setOnClickListener(buttonListener);
        dialog = new ShowDialog(activity, R.style.dialog, contentView, true);
        dialog.setPosition(Gravity.CENTER, 0, 0);
        dialog.setCancelable(true);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public class ClickListnerCallback {
        public void onActivate() {
        };

    }

}
