/*
 * Declares an empty package-private class with no fields or methods.
 */
package ks.cm.antivirus.scan.result;

class EmptyScanResult {
}
