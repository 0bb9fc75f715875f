/*
 * Passes each drawn pattern to PatternUtils.checkPattern and updates the window's shared attempt
 * counter. A failed attempt shows the pattern in the wrong state and queues message 256; the
 * window's handler turns that message into clearing the pattern two seconds later. Starting a new
 * drawing removes the queued message. No report event is sent from here.
 */
package antivirus.antitheft;

import java.util.List;

import ks.cm.antivirus.antitheft.lockpattern.DisplayMode;
import ks.cm.antivirus.antitheft.lockpattern.LockPatternView;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;

/**
 * 图案输入监听器.
 * 功能：处理用户绘制解锁图案后的验证逻辑.
 * <p>
 * 回调方法:
 * - onPatternStart(): 取消待执行的图案重置消息.
 * - onPatternDetected(List): 递减remainingAttempts, 检查图案，
 *   成功则设置pendingReport + onUnlockSuccess(), 失败则提示错误，次数耗尽时禁用输入.
 * - onPatternCleared(): 空操作.
 * - onPatternCellAdded(): 空操作.
 */
class PatternInputListener implements LockPatternView.OnPatternListener {

    private final ScreenLockWindow window;

    PatternInputListener(ScreenLockWindow window) {
        this.window = window;
    }

    @Override
    public void onPatternStart() {
        // 用户开始绘制图案
        window.uiHandler.removeMessages(256);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> list) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // Counted before any check, so even a too-short pattern uses up an attempt.
        window.remainingAttempts--;

        // Patterns of fewer than four cells fail without calling checkPattern.
        if (pattern.size() < 4) {
            // 图案长度不足（< 4个点）→ 视为失败输入
            
            window.lockPatternView.setDisplayMode(DisplayMode.Wrong);
            // 发送延迟清除消息
            window.uiHandler.sendEmptyMessageDelayed(256, 2000L);
            if (window.remainingAttempts > 0) {
                window.updateTitle(2);
            } else {
                // With no attempts left, the pattern is cleared at once rather than waiting for
                // the delayed message.
                window.lockPatternView.clearPattern();
                window.disableInput();
            }
            return;
        }

        // 使用PatternUtils工具类进行密码验证
        boolean matched = PatternUtils.checkPattern(pattern);

        if (matched) {
            // 图案匹配成功
            window.pendingReport = true;
            window.onUnlockSuccess();
        } else {
            // 图案不匹配（失败输入）
            
            window.lockPatternView.setDisplayMode(DisplayMode.Wrong);
            window.uiHandler.sendEmptyMessageDelayed(256, 2000L);
            if (window.remainingAttempts > 0) {
                // 还有剩余尝试 → 更新标题显示图案错误提示
                window.updateTitle(2);
            } else {
                // 剩余次数耗尽 → 禁用输入
                window.lockPatternView.clearPattern();
                window.disableInput();
            }
        }
    }
}
