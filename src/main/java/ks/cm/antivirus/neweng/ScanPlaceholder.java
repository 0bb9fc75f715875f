/*
 * Empty class with no fields or methods.
 */
package ks.cm.antivirus.neweng;

class ScanPlaceholder {
}
