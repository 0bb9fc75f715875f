/*
 * Delayed step of playUnlockAnimation that hides the overlay and shows the real pattern view.
 */
package ks.cm.antivirus.applock.ui;

class PatternHideTask implements Runnable {
    final LockPatternAnimator    owner;

    PatternHideTask(LockPatternAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.setPatternVisible(false);
    }
}
