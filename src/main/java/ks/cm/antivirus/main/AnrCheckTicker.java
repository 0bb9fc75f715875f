/*
 * Heartbeat posted on the main handler; each run defers the watchdog's timeout task, so that task
 * fires only if no run happens within the timeout.
 */
package ks.cm.antivirus.main;

class AnrCheckTicker implements Runnable {
    final ANRChecker checker;

    AnrCheckTicker(ANRChecker anrChecker) {
        this.checker = anrChecker;
    }

    // reschedule itself and restart the timeout task
    public void run() {
        this.checker.mainHandler.postDelayed(this, ANRChecker.CHECK_INTERVAL);
        this.checker.watchdogHandler.removeCallbacks(this.checker.anrTimeoutTask);
        this.checker.watchdogHandler.postDelayed(this.checker.anrTimeoutTask, ANRChecker.ANR_TIMEOUT);
    }
}
