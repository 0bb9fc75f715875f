/*
 * Counts an unlock attempt whenever the trimmed password text is exactly four characters, and
 * compares it with the window's local password. Success reports event 4 as true, marks a report as
 * pending and unlocks. Failure reports false, shows a toast and clears the field. If attempts
 * remain it then refreshes the title; otherwise it disables input.
 */
package antivirus.antitheft;

import android.text.Editable;
import android.text.TextWatcher;

import com.alterel.security_x86.R;

import ks.cm.antivirus.common.utils.AccountUtils;

/**
 * 密码输入框的TextWatcher.
 * 功能：
 * 1. 输入长度达到4时自动视为一次解锁尝试
 * 2. 密码正确->走解锁路径；密码错误->提示、清空输入，次数耗尽时禁用输入
 */
class PasswordTextWatcher implements TextWatcher {

    private final ScreenLockWindow window;

    PasswordTextWatcher(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged不需要处理逻辑，留给afterTextChanged统一验证
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 不需要处理
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 获取密码输入框的文本
        String input = null;
        if (window.passwordEditText != null) {
            input = window.passwordEditText.getText().toString().trim();
        }

        // Any other length returns without counting an attempt, including the empty text left
        // after clearing.
        if (input == null || input.length() != 4) return;

        // 递减剩余尝试次数
        window.remainingAttempts--;
        if (input.equals(window.localTestPassword)) {
            // 密码输入正确
            window.reportEvent(window.cloudFlag, 4, true);
            window.pendingReport = true;
            window.onUnlockSuccess();
        } else {
            // 密码输入错误
            window.reportEvent(window.cloudFlag, 4, false);
            if (window.context3 != null) {
                AccountUtils.showToast(window.context3, window.getStringSafe(R.string.intl_antitheft_password_lock_input_first), true);
            }
            // 清除输入框重新输入
            window.clearInput();
            if (window.remainingAttempts > 0) {
                // 还有剩余尝试 → 更新标题显示错误提示
                window.updateTitle(2);
            } else {
                // 密码次数耗尽，禁用输入
                window.disableInput();
            }
        }
    }
}
