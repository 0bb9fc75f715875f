package ks.cm.antivirus.scan.result.v2;

/**
 * Called when a row's removal animation has finished.
 */
public interface RemoveItemAnimationUtil$AnimationEndCallback {
    public abstract void onAnimationEnd();
}
