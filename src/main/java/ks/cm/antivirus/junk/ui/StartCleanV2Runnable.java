/*
 * Run on a worker thread started by ScanResultV2Handler. It registers the helper's
 * junkEventObserver with junkScanner, then calls the scanner's stop.
 */
package ks.cm.antivirus.junk.ui;

/* StartCleanV2Runnable -
the Runnable that starts cleaning the junk
*/
class StartCleanV2Runnable implements Runnable{
				final ScanResultV2Handler handler;
				StartCleanV2Runnable(
								final ScanResultV2Handler handler) {
						this.handler = handler;
						}
				@Override
				public void run() {
						handler.helper.junkScanner.registerObserver(handler.helper.junkEventObserver);
						handler.helper.junkScanner.stop();
				}

}
