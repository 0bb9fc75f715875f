package ks.cm.antivirus.antitheft.lockpattern;

import java.util.ArrayList;

/**
 * Creates collections with their element type inferred from the assignment.
 */
final class CollectionFactory {
    private CollectionFactory() {
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
