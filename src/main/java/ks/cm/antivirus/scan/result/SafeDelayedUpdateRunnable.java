/*
 * Deferred work that shows the rate dialog with the three stored counts and the first stored flag,
 * then tells the page its result was updated.
 */
package ks.cm.antivirus.scan.result;

class SafeDelayedUpdateRunnable implements Runnable {

    final ScanPageResultSafe owner;
    final int value1;
    final int value2;
    final int value3;
    /**
     * Only element 0 is read, and only at run time, so a change made through the shared array
     * after posting still takes effect.
     */
    final boolean[] flags;

    SafeDelayedUpdateRunnable(ScanPageResultSafe mainPage, int val1, int val2, int val3, boolean[] flags) {
        this.owner = mainPage;
        this.value1 = val1;
        this.value2 = val2;
        this.value3 = val3;
        this.flags = flags;
    }

    @Override
    public void run() {
        owner.showRateDialog(value1, value2, value3, flags[0]);
        owner.onResultUpdated();
    }
}
