package com.drarivik.duba.antiharass.firewall.core;

/**
 * Gives the block policy for a kind of traffic (1 for messages). With contentOnly the policy
 * judges the message text and the numbers in it only, not the sender's standing.
 */
public class PolicyLoader {
    public static final int KIND_SMS = 1;

    private PolicyLoader() {
    }

    public static BlockPolicy loadPolicy(int kind, boolean contentOnly) {
        return new FirewallBlockPolicy(kind, contentOnly);
    }
}
