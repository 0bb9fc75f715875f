package com.alterel.cleancloud.core.state;

/**
 * One section of a false-positive list from the cloud: its data version, the score or warning
 * threshold that comes with it, and the ids it lists.
 */
public class ResidualItem {
    public int version;
    public int score;
    public int threshold;
    public int[] ids;
}
