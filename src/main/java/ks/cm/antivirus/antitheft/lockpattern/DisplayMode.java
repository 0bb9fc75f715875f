package ks.cm.antivirus.antitheft.lockpattern;

public enum DisplayMode {
    /**
     * The pattern drawn is correct.
     */
    Correct,

    Animate,

    Wrong,

    PathOnly,

    HighLight
}
