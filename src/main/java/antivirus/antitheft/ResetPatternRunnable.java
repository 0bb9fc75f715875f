/*
 * Runs after a confirmed credential check. It starts SavePatternActivity with launch mode 2 and
 * the anti-theft menu title, so a new pattern can be set.
 */
package antivirus.antitheft;

import android.content.Intent;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.common.utils.IntentUtils;

/**
 * Google账号确认成功后，启动SavePatternActivity重置图案密码.
 */
class ResetPatternRunnable implements Runnable {

    private final ConfirmResultRunnable resultTask;

    ResetPatternRunnable(ConfirmResultRunnable resultTask) {
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        DebugLog.debug("ScreenLockWindow", "reset pattern password");
        // 启动SavePatternActivity，让用户重新设置图案密码
        Intent intent = new Intent(resultTask.receiver.window.context3, SavePatternActivity.class);
        intent.putExtra("launch_mode", 2);
        intent.putExtra("title",
                resultTask.receiver.window.getStringSafe(R.string.intl_menu_anti_theft));
        // Android requires this flag when the context starting an activity is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentUtils.startActivity(resultTask.receiver.window.context3, intent);
    }
}
