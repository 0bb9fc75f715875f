/*
 * Dialog button handler: it hides the window's dialog, then asks the window to launch credential
 * confirmation. It behaves the same as ScreenLockRetryListener.
 */
package antivirus.antitheft;

import android.view.View;

/**
 * 对话框按钮监听器.
 * 功能: 隐藏对话框，启动Google账号确认.
 */
class ScreenLockBackListener implements View.OnClickListener {

    private final ScreenLockWindow window;

    ScreenLockBackListener(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dialogHelper.hideDialog();
        window.launchGoogleConfirm();
    }
}
