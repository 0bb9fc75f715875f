package client.core.model;

/**
 * Receives the events posted to a group it registered for. Called on the posting thread.
 */
public interface EventListener {
    void onEvent(ClientEvent event);
}
