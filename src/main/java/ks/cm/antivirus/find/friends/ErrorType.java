package ks.cm.antivirus.find.friends;

/**
 * The four variants of the invitation SMS text.
 */
public enum ErrorType {
    FIRST, SECOND, THIRD, FOURTH
}
