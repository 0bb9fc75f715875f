package client.core.model;

/**
 * Names the group of listeners an event goes to.
 */
public class EventGroup {
    private final String name;

    public EventGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventGroup)) {
            return false;
        }
        String other = ((EventGroup) o).name;
        return name == null ? other == null : name.equals(other);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "EventGroup(" + name + ")";
    }
}
