/*
 * Integer codes for entry types: none, file and directory.
 */
package com.alterel.cleancloud;

public class CleanFlags {
    public static final int TYPE_DIRECTORY = 3;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_NONE = 0;
}
