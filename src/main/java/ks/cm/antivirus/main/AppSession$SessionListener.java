package ks.cm.antivirus.main;

/**
 * Fires once per transition between idle and active.
 */
public interface AppSession$SessionListener {
    public void onSessionStarted();

    public void onSessionEnded();
}
