/*
 * Delayed step of playUnlockAnimation that fades the real pattern view back in.
 */
package ks.cm.antivirus.applock.ui;

class PatternFadeInTask implements Runnable {
    final LockPatternAnimator    owner;

    PatternFadeInTask(LockPatternAnimator owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.fadeInPattern();
    }
}
