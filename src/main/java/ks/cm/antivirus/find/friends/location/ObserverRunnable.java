package ks.cm.antivirus.find.friends.location;

/**
 * Handles a network change off the receiver's thread.
 */
class ObserverRunnable implements Runnable {
    final LocationObserver observer;

    ObserverRunnable(LocationObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.handleNetworkChange();
    }
}
