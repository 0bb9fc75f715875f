package com.alterel.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * The task white list held in memory, keyed by process name, so look-ups need no database.
 */
public class WhiteListMemoryCache {

    public interface IWhiteListStorage {
        /** Stores a row as read from the table. */
        void put(String name, String title, int mark);

        /** A new name is added; a known one only gets the new mark (its title stays). */
        void putOrUpdate(String name, String title, int mark);

        TaskWhiteListMetaData get(String name);

        void remove(String name);
    }

    public static IWhiteListStorage newInstance(TaskWhiteListDAO dao) {
        return new MapStorage();
    }

    private static class MapStorage implements IWhiteListStorage {
        private final Map<String, TaskWhiteListMetaData> map = new HashMap<String, TaskWhiteListMetaData>();

        @Override
        public synchronized void put(String name, String title, int mark) {
            if (name != null) {
                map.put(name, new TaskWhiteListMetaData(mark, name, title));
            }
        }

        @Override
        public synchronized void putOrUpdate(String name, String title, int mark) {
            if (name == null) {
                return;
            }
            TaskWhiteListMetaData old = map.get(name);
            String keptTitle = old != null ? old.getTitle() : title;
            map.put(name, new TaskWhiteListMetaData(mark, name, keptTitle));
        }

        @Override
        public synchronized TaskWhiteListMetaData get(String name) {
            return name == null ? null : map.get(name);
        }

        @Override
        public synchronized void remove(String name) {
            if (name != null) {
                map.remove(name);
            }
        }
    }
}
