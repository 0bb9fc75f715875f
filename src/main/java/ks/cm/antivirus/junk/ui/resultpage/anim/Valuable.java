package ks.cm.antivirus.junk.ui.resultpage.anim;

/**
 * A float value that can be set and read, plus an integer kind.
 */
public interface Valuable {
    void setValue (float value);

    float getValue ();

    int getKind();
}
