/*
 * Lets a caller cancel a server poll whether or not its worker is attached yet. Before setWorker,
 * cancel only sets a flag that isCancelled exposes; once a worker is set, cancel forwards the poll
 * id to the worker's cancelPoll.
 */
package ks.cm.antivirus.find.friends.impl;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;

public class PollCancelable implements IUserCollectionController.ICancelable {
    private boolean cancelled = false;

    private Long pollId;

    private ServerPollingWorker worker;

    public PollCancelable(Long pollId) {
        this.pollId = pollId;
    }

    public void setWorker(ServerPollingWorker worker) {
        this.worker = worker;
    }

    @Override
    public void cancel() {
        // The null check is repeated while holding the lock on this; if the worker is still
        // absent, only the flag is set.
        if(worker == null) {
            synchronized(this) {
                if(worker == null) {
                    cancelled = true;
                    return;
                }
            }
        }

        // Reached once a worker is attached; the flag is left unchanged here.
        worker.cancelPoll(pollId);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
