/*
 * Consumer callback that runs each Runnable it receives from the engine's async consumer, skipping
 * null tasks.
 */
package com.alterel.junk.engine;

import ks.cm.antivirus.configmanager.AsyncConsumer;

class RunnableConsumerCallback implements AsyncConsumer.ConsumerCallback<Runnable> {

    final JunkScanEngine engine;

    RunnableConsumerCallback(JunkScanEngine e) {
        this.engine = e;
    }

    @Override
    public void consume(Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
