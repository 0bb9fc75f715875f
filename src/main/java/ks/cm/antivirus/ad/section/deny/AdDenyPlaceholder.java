/*
 * Declares an empty class with no members or behaviour.
 */
package ks.cm.antivirus.ad.section.deny;

public class AdDenyPlaceholder {
}
