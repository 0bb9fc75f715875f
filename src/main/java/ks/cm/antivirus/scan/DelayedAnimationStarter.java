/*
 * Runnable that starts the FadeOutListener's animation on its page's infoText, reading both from
 * that listener only when it runs.
 */
package ks.cm.antivirus.scan;

class DelayedAnimationStarter implements Runnable {
    final FadeOutListener holder;

    DelayedAnimationStarter(final FadeOutListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.page.infoText.startAnimation(holder.animation);
    }
}
