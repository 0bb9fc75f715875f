/*
 * Timer task that polls until the credential-confirmation activity is on top. When it is, the task
 * registers the window's result receiver, stops the timer it shares with the window, and posts
 * GoogleAccountHideRunnable to the UI handler. If 30 seconds pass without that, the task only
 * stops the timer. The shared timer field is set to null after each cancel.
 */
package antivirus.antitheft;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.TimerTask;

import com.alterel.resources.PermissionNames;
import com.alterel.util.DebugLog;

/**
 * 检查Google账号确认Activity是否已在前台的TimerTask，
 * 检测到后注册结果接收器并隐藏锁屏窗口；超过30秒仍未检测到则放弃。
 */
class GoogleAccountCheckTask extends TimerTask {

    final ScreenLockWindow window;
    private final long startTime;

    GoogleAccountCheckTask(ScreenLockWindow window, long startTime) {
        this.window = window;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // 检查Google账号确认Activity是否在前台
        if (window.isGoogleServiceTop(window.context3)) {
            // 注册screenReceiver接收器等待验证结果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, the receiver is registered as not exported, so only
                // this app can deliver to it. Older versions instead limit senders to holders of
                // the given permission.
                window.context3.registerReceiver(window.screenReceiver,
                        new IntentFilter("ks.cm.antivirus.antitheft.ConfirmCredentialsActivityForLock"),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                window.context3.registerReceiver(window.screenReceiver,
                        new IntentFilter("ks.cm.antivirus.antitheft.ConfirmCredentialsActivityForLock"),
                        PermissionNames.API_ACCESS_PERMISSION, null);
            }
            
            // 取消定时器防止重复触发
            window.timer.cancel();
            window.timer = null;
            // 在UI线程上隐藏锁屏窗口
            window.uiHandler.post(new GoogleAccountHideRunnable(this));
        } else if (System.currentTimeMillis() - startTime > 30000L) {
            // 超时仍未找到Google账号确认Activity, 记录并取消定时器
            DebugLog.debug("ScreenLockWindow", "take to much time start Google Account Confirmation activity");
            window.timer.cancel();
            window.timer = null;
        }
    }
}
