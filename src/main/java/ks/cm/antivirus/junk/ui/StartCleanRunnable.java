/*
 * Run on a worker thread started by ScanResultHandler. It registers the helper's selectedJunk as
 * observer of junkScanner, then calls the scanner's stop.
 */
package ks.cm.antivirus.junk.ui;

/* StartCleanRunnable -
the Runnable that starts cleaning the junk
*/
class StartCleanRunnable implements Runnable{
				final ScanResultHandler handler;
				StartCleanRunnable(
								final ScanResultHandler handler) {
						this.handler = handler;
						}
				@Override
				public void run() {
						handler.helper.junkScanner.registerObserver(handler.helper.selectedJunk);
						handler.helper.junkScanner.stop();
				}

}
