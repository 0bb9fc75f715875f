/*
 * Declares an empty package-private class with no members.
 */
package ks.cm.antivirus.watcher;

class EmptyHolder {
}
