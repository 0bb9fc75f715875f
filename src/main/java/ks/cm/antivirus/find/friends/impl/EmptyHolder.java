/*
 * Declares a package-private class with no fields or methods.
 */
package ks.cm.antivirus.find.friends.impl;

class EmptyHolder {

}
