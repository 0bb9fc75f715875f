/*
 * Runnable that starts the given animation on the page's infoText, so the start can be posted or
 * delayed rather than run at once.
 */
package ks.cm.antivirus.scan;

import android.view.animation.Animation;

class StartAnimationTask implements Runnable {
    final Animation animation;
    final ScanPage page;

    StartAnimationTask(final ScanPage scanPage, final Animation animation) {
        page = scanPage;
        this.animation = animation;
    }

    @Override
    public void run() {
        page.infoText.startAnimation(animation);
    }
}
