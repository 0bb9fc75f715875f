/*
 * Declaration order fixes ordinal(): SOURCE_RESEND 0, SOURCE 1, TARGET 2.
 */
package ks.cm.antivirus.find.friends.ui;

public enum InviteRole {
    SOURCE_RESEND ,
    SOURCE ,
    TARGET ,
}
