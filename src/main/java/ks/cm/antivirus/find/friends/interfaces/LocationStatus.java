/*
 * Mutable holder, with public fields, recording whether a location came from cache and what its
 * source was.
 */
package ks.cm.antivirus.find.friends.interfaces;

public class LocationStatus {
	public boolean fromCache;
	public String source;
}
