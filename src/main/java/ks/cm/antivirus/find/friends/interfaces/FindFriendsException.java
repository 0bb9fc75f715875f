/*
 * Checked exception for this feature, with only Exception's implicit no-argument constructor.
 */
package ks.cm.antivirus.find.friends.interfaces;

public class FindFriendsException extends Exception {
	private static final long serialVersionUID = 459911837661036547L;
}
