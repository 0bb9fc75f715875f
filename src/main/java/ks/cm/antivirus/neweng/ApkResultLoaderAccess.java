/*
 * Declares an empty package-private class with no members.
 */
package ks.cm.antivirus.neweng;

class ApkResultLoaderAccess {

}
