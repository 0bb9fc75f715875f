/*
 * Names pool threads AddressFetchingWorker-1, -2 and so on, with an atomic counter so concurrent
 * calls get distinct numbers.
 */
package ks.cm.antivirus.find.friends.db;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AddressThreadFactory implements ThreadFactory {

    private final AtomicInteger threadNumber = new AtomicInteger(1);
    
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AddressFetchingWorker-" + threadNumber.getAndIncrement());
    }

}
