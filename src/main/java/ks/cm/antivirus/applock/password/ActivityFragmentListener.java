/*
 * Relays the pattern and passcode fragments' events to their host activity. Completion and cancel
 * go straight to the activity. A method switch either toggles which fragment is visible or, when
 * the activity was launched from the recommend flow, ends it with the switch-method result.
 */
package ks.cm.antivirus.applock.password;

class ActivityFragmentListener implements AppLockChangePasswordActivity.ChangeFragmentListener {
    final AppLockChangePasswordActivity activity;
    
    ActivityFragmentListener(AppLockChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged(ChangeMode mode) {
        if (!activity.fromRecommend) {
            activity.patternFragment.setUserVisibleHint(mode == ChangeMode.PATTERN);
            activity.passwordFragment.setUserVisibleHint(mode == ChangeMode.PASSCODE);
        } else {
            activity.setResult(AppLockChangeLockPatternFg.RESULT_SWITCH_LOCK_METHOD);
            activity.finish();
        }
    }

    @Override
    public void onComplete() {
        activity.onPasswordChanged();
    }

    @Override
    public void onCancel() {
        activity.onBackCancelled();
    }
}
