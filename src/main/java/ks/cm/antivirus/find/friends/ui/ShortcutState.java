/*
 * Outcome of the shortcut check; each constant holds one reportType shared by all its uses.
 */
package ks.cm.antivirus.find.friends.ui;

enum ShortcutState {
    NOT_SHOW,
    SHOW_ADD,
    SHOW_ADDED;

    int reportType = 0;
}
