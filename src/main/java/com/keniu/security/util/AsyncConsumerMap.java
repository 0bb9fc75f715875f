package com.keniu.security.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A keyed work queue: put replaces a value still waiting under the same key, and a worker thread
 * hands each key and value to the callback in order of first put. The worker ends once the queue
 * has been empty for the idle time, and the next put starts a new one.
 */
public class AsyncConsumerMap<K, V> {

    public interface ConsumerCallback<K, V> {
        void onConsume(K key, V value);
    }

    private final LinkedHashMap<K, V> pending = new LinkedHashMap<K, V>();
    private final ConsumerCallback<K, V> callback;
    private final long idleMillis;
    private Thread worker;

    AsyncConsumerMap(AsyncConsumerMapBuilder<K, V> builder) {
        this.callback = builder.callback;
        this.idleMillis = builder.idleMillis;
    }

    public void put(K key, V value) {
        if (key == null) {
            return;
        }
        synchronized (pending) {
            pending.put(key, value);
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        consumeLoop();
                    }
                }, "AsyncConsumerMap");
                worker.start();
            }
            pending.notify();
        }
    }

    public int size() {
        synchronized (pending) {
            return pending.size();
        }
    }

    private void consumeLoop() {
        while (true) {
            K key;
            V value;
            synchronized (pending) {
                if (pending.isEmpty()) {
                    try {
                        pending.wait(idleMillis);
                    } catch (InterruptedException e) {
                    }
                    if (pending.isEmpty()) {
                        worker = null;
                        return;
                    }
                }
                Iterator<Map.Entry<K, V>> it = pending.entrySet().iterator();
                Map.Entry<K, V> first = it.next();
                key = first.getKey();
                value = first.getValue();
                it.remove();
            }
            try {
                callback.onConsume(key, value);
            } catch (Exception e) {
            }
        }
    }
}
