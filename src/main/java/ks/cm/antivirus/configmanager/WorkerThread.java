package ks.cm.antivirus.configmanager;

/**
 * The worker of an AsyncConsumer: hands each queued item to the callback in order, and ends once
 * the queue has stayed empty for the consumer's capacity in milliseconds.
 */
class WorkerThread<E> extends Thread {
    private final AsyncConsumer<E> consumer;

    WorkerThread(AsyncConsumer<E> consumer) {
        super("AsyncConsumer");
        this.consumer = consumer;
    }

    @Override
    public void run() {
        while (true) {
            E item;
            synchronized (consumer.queue) {
                item = consumer.queue.poll();
                if (item == null) {
                    try {
                        consumer.queue.wait(consumer.capacity);
                    } catch (InterruptedException e) {
                    }
                    item = consumer.queue.poll();
                    if (item == null) {
                        consumer.worker = null;
                        return;
                    }
                }
            }
            try {
                consumer.callback.consume(item);
            } catch (Exception e) {
            }
        }
    }
}
