package ks.cm.antivirus.find.friends.location;

/**
 * The connectivity the observer saw last, to tell a reconnect from other network events.
 */
final class NetworkStatus {
    static boolean enabled = false;

    private NetworkStatus() {
    }
}
