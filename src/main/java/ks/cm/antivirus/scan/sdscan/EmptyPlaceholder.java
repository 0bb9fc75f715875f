/*
 * Empty class with no members or behaviour.
 */
package ks.cm.antivirus.scan.sdscan;

class EmptyPlaceholder {
}
