package ks.cm.antivirus.configmanager;

import java.util.HashSet;

/**
 * A set of config strings (package names, paths); an initial capacity may be given.
 */
public class StringConfigSet<E> extends HashSet<E> {
    private static final long serialVersionUID = 1L;

    public StringConfigSet() {
        super();
    }

    public StringConfigSet(int capacity) {
        super(capacity);
    }
}
