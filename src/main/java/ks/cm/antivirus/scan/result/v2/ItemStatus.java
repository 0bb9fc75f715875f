/*
 * Status levels a scan result item is built with, kept in its level field.
 */
package ks.cm.antivirus.scan.result.v2;

public enum ItemStatus {
    SAFE, DEFAULT
}
