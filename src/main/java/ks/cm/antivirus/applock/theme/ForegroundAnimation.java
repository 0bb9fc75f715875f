/*
 * Pairs a loaded Animation with its start offset for one app index, plus the theme that built it.
 */
package ks.cm.antivirus.applock.theme;

import android.view.animation.Animation;

public class ForegroundAnimation {
    final ExternalLockscreenTheme owner;
    public Animation animation;
    public int startOffset;

    public ForegroundAnimation(ExternalLockscreenTheme owner) {
        this.owner = owner;
    }
}
