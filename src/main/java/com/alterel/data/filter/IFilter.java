package com.alterel.data.filter;

/**
 * Says whether an item passes.
 */
public interface IFilter<T> {
    boolean accept(T item);
}
