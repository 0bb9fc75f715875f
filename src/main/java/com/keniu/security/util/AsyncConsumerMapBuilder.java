package com.keniu.security.util;

/**
 * Builds an AsyncConsumerMap; the callback is required.
 */
public class AsyncConsumerMapBuilder<K, V> {
    private static final long DEFAULT_IDLE_MILLIS = 20000L;

    AsyncConsumerMap.ConsumerCallback<K, V> callback;
    long idleMillis = DEFAULT_IDLE_MILLIS;

    public AsyncConsumerMapBuilder<K, V> setCallback(AsyncConsumerMap.ConsumerCallback<K, V> callback) {
        this.callback = callback;
        return this;
    }

    public AsyncConsumerMapBuilder<K, V> setIdleTime(long millis) {
        this.idleMillis = millis;
        return this;
    }

    public AsyncConsumerMap<K, V> build() {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        return new AsyncConsumerMap<K, V>(this);
    }
}
