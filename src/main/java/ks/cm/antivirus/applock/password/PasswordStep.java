/*
 * Steps of password entry that the done-button handler switches on.
 */
package ks.cm.antivirus.applock.password;

enum PasswordStep {
    Set, Confirm
}
