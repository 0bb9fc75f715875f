package ks.cm.antivirus.applock.password;

/**
 * Callbacks from either fragment to the hosting activity.
 */
public interface AppLockChangePasswordActivity$ChangeFragmentListener {
    /**
     * Called when the new pattern or passcode is saved and the flow should end.
     */
    void onComplete();

    /**
     * Called to switch between the pattern and passcode fragments.
     */
    void onModeChanged(ChangeMode mode);

    /**
     * Called from the title bar's back area.
     */
    void onCancel();
}
