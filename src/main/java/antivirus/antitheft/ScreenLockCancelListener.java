/*
 * Dialog button handler: it hides the window's dialog, then runs the window's unlock-success path
 * directly, with no credential check.
 */
package antivirus.antitheft;

import android.view.View;

/**
 * 对话框按钮监听器.
 * 功能: 隐藏对话框, 执行解锁流程.
 */
class ScreenLockCancelListener implements View.OnClickListener {

    private final ScreenLockWindow window;

    ScreenLockCancelListener(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.dialogHelper.hideDialog();
        window.onUnlockSuccess();
    }
}
