/*
 * Package-private enum naming three slide directions, with no attached behavior.
 */
package ks.cm.antivirus.antitheft.lockpattern;

enum SlideDirection {
    TO_LEFT, TO_RIGHT, TOP_DOWN
}
