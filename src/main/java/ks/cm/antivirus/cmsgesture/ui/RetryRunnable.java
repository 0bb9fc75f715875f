/*
 * Posted by CheckPatternCallback; when it runs, it reaches the callback's owner activity and shows
 * its retry dialog.
 */
package ks.cm.antivirus.cmsgesture.ui;

class RetryRunnable implements Runnable {

    final CheckPatternCallback callback;

    RetryRunnable(CheckPatternCallback callback) {
        this.callback = callback;
    }

       @Override
       public void run() {
           this.callback.owner.showRetryDialog();
       }

}
