/*
 * Declares an empty package-private class with no declared members.
 */
package ks.cm.antivirus.neweng.service;

class ScanServicePlaceholder
{
}
