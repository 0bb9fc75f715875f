/*
 * Gives the dialog's root view a click listener that does nothing, so taps on the dialog are
 * consumed there instead of reaching the views beneath.
 */
package antivirus.antitheft;

import android.view.View;

/**
 * ScreenLockDialogView中的对话框根视图点击监听器.
 * 空实现让根视图消费点击, 防止点击穿透到下层UI.
 */
class DialogNoopClickListener implements  View.OnClickListener {

    private final ScreenLockDialogView dialog;

    DialogNoopClickListener(ScreenLockDialogView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 空操作 — 防止事件穿透
    }
}
