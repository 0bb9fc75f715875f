package client.core.model;

/**
 * Base of the events carried by the EventBus. An event goes to the listeners of its group.
 */
public class ClientEvent {
    private EventGroup group;

    public ClientEvent() {
    }

    public ClientEvent(EventGroup group) {
        this.group = group;
    }

    public EventGroup getGroup() {
        return group;
    }

    public void setGroup(EventGroup group) {
        this.group = group;
    }
}
