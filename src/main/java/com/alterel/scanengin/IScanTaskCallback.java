package com.alterel.scanengin;

/**
 * Receives the messages of a running scan or clean task: a message id, two arguments and an
 * optional payload (an item, a path, a size...). Each task documents its own ids.
 */
public interface IScanTaskCallback {

    void onMessage(int msgId, int arg1, int arg2, Object data);
}
