/*
 * Result of checking a name: acceptable, empty or too long.
 */
package ks.cm.antivirus.find.friends.ui;

enum NameValidation {
    OK,
    EMPTY,
    TOO_LONG
}
