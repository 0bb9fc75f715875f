/*
 * Four marked-place actions: add, delete, enable or disable reminder.
 */
package ks.cm.antivirus.find.friends.ui;

public enum MarkerAction {
    ADD_MARKER,
    DELETE_MARKER,
    ENABLE_REMINDER,
    DISABLE_REMINDER
}
