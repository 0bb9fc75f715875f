/*
 * Result of RenameDialogHelper.checkName: zero width, width over 14, or within the limit.
 */
package ks.cm.antivirus.find.friends.ui;

enum NameLengthStatus {
    OK ,
    EMPTY ,
    TOO_LONG ,
    ;
}
