package com.alterel.cleancloud;

/**
 * Outcome of a delete routed to a cloud database: whether a database took it, and the rows gone.
 */
public class DeleteResult {
    public int count;
    public boolean success;
}
