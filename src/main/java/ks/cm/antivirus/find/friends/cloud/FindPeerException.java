/*
 * Checked exception with no message, cause or extra state.
 */
package ks.cm.antivirus.find.friends.cloud;

public class FindPeerException extends Exception {

    public FindPeerException() {
    }

}
