/*
 * Queues non-null items under the queue's own lock and lazily starts one WorkerThread on the first
 * enqueue. After each offer it notifies the lock, waking a thread waiting on it. Instances come
 * only from AsyncConsumerBuilder, which supplies the capacity and the callback.
 */
package ks.cm.antivirus.configmanager;

import java.util.LinkedList;
import java.util.Queue;

public class AsyncConsumer<E> {
    Thread worker = null;
    final Queue<E> queue = new LinkedList<E>();
    final int capacity;
    final ConsumerCallback<E> callback;

    public static interface ConsumerCallback<E> {
        public void consume(E e);
    }

    public void enqueue(final E e) {
        // Null items are dropped silently and never reach the queue.
        if (e == null) return;
        synchronized (queue) {
            queue.offer(e);
            if (worker == null) {
                startWorker();
            }
            queue.notify();
        }
    }

    public int size() {
        synchronized (queue) {
            return queue.size();
        }
    }

    private void startWorker() {
        worker = new WorkerThread(this);
        worker.start();
    }

    AsyncConsumer(final AsyncConsumerBuilder<E> builder) {
        this.capacity = builder.capacity;
        this.callback = builder.callback;
    }
}
