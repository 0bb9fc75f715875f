package ks.cm.antivirus.configmanager;

import java.util.Map;

/**
 * The array map that caches and lists of the app use in place of a HashMap.
 */
public class ConfigCache<K, V> extends ConfigMap<K, V> {
    public ConfigCache() {
        super();
    }

    public ConfigCache(int capacity) {
        super(capacity);
    }

    public ConfigCache(Map<? extends K, ? extends V> map) {
        super(map);
    }
}
