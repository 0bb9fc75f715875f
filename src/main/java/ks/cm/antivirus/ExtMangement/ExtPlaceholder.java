/*
 * Empty package-private class that declares no members.
 */
package ks.cm.antivirus.ExtMangement;

class ExtPlaceholder {
}
