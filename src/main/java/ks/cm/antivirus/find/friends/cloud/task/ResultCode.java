package ks.cm.antivirus.find.friends.cloud.task;

/**
 * Status of an invitation-code check: OK (free to use), Error, Used (taken) and Linked (already
 * linked to this device).
 */
public enum ResultCode {
    OK, Error, Used, Linked
}
