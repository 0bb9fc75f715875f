/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package ks.cm.antivirus.defend;

class DefendPlaceholder {
    DefendPlaceholder() {
    }
}
