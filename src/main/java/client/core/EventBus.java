package client.core;

import client.core.model.ClientEvent;
import client.core.model.EventGroup;
import client.core.model.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide publish/subscribe hub. Listeners register under a group name; post hands the event
 * to every listener of the event's group, on the posting thread. A listener registered twice in
 * one group is called once.
 */
public class EventBus {
    private static final EventBus sInstance = new EventBus();

    private final Map<String, List<EventListener>> mListeners = new HashMap<String, List<EventListener>>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return sInstance;
    }

    public void register(String group, EventListener listener) {
        if (group == null || listener == null) {
            return;
        }
        synchronized (mListeners) {
            List<EventListener> list = mListeners.get(group);
            if (list == null) {
                list = new ArrayList<EventListener>();
                mListeners.put(group, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregister(String group, EventListener listener) {
        if (group == null || listener == null) {
            return;
        }
        synchronized (mListeners) {
            List<EventListener> list = mListeners.get(group);
            if (list != null) {
                list.remove(listener);
                if (list.isEmpty()) {
                    mListeners.remove(group);
                }
            }
        }
    }

    /** Delivers the event to its group's listeners; an event without a group goes nowhere. */
    public void post(ClientEvent event) {
        if (event == null) {
            return;
        }
        EventGroup group = event.getGroup();
        if (group == null || group.getName() == null) {
            return;
        }
        List<EventListener> targets;
        synchronized (mListeners) {
            List<EventListener> list = mListeners.get(group.getName());
            if (list == null) {
                return;
            }
            // Copied, so a listener may unregister itself while being called.
            targets = new ArrayList<EventListener>(list);
        }
        for (EventListener listener : targets) {
            listener.onEvent(event);
        }
    }
}
