/*
 * Lock methods the change screen can switch to: pattern or passcode.
 */
package ks.cm.antivirus.applock.password;

enum ChangeMode {
    PATTERN, PASSCODE
}
