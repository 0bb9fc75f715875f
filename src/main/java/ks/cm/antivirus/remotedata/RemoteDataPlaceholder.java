/*
 * Empty package-private class with no fields or methods.
 */
package ks.cm.antivirus.remotedata;

class RemoteDataPlaceholder {

}
