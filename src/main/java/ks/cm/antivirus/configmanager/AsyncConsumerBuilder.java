package ks.cm.antivirus.configmanager;

/**
 * Builds an AsyncConsumer. capacity is how long, in milliseconds, the worker thread waits on an
 * empty queue before it ends; the next enqueue starts a new one.
 */
public class AsyncConsumerBuilder<E> {
    private static final int DEFAULT_CAPACITY = 20000;

    int capacity = DEFAULT_CAPACITY;
    AsyncConsumer.ConsumerCallback<E> callback;

    public AsyncConsumerBuilder<E> setCapacity(int capacity) {
        this.capacity = capacity;
        return this;
    }

    public AsyncConsumerBuilder<E> setCallback(AsyncConsumer.ConsumerCallback<E> callback) {
        this.callback = callback;
        return this;
    }

    public AsyncConsumer<E> build() {
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        return new AsyncConsumer<E>(this);
    }
}
