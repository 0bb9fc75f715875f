/*
 * Receives the result broadcast from credential confirmation. It unregisters the window's result
 * receiver and hands the result code to a ConfirmResultRunnable on the window's UI handler 50 ms
 * later.
 */
package antivirus.antitheft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alterel.util.DebugLog;

/**
 * 接收ConfirmCredentialsActivityForLock返回的验证结果广播，
 * 根据结果码控制后续流程.
 */
class ConfirmCredentialsReceiver extends BroadcastReceiver {

    final ScreenLockWindow window;

    ConfirmCredentialsReceiver(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 检查action是否是我们期望的Google账号确认广播
        String action = intent.getAction();
        // Broadcasts with any other action are ignored, and a missing "resCode" extra reads as -2.
        // The unregister call pairs with the registration GoogleAccountCheckTask makes once the
        // confirmation activity is in front.
        if (action.equals("ks.cm.antivirus.antitheft.ConfirmCredentialsActivityForLock")) {
            // 获取验证结果码
            int resultCode = intent.getIntExtra("resCode", -2);
            // 注销当前接收器防止重复接收
            window.context3.unregisterReceiver(window.screenReceiver);
            DebugLog.debug("ScreenLockWindow", "receive account confirm result: " + resultCode);
            // 将结果处理延迟50ms执行
            window.uiHandler.postDelayed(new ConfirmResultRunnable(this, resultCode), 50L);
        }
    }
}
