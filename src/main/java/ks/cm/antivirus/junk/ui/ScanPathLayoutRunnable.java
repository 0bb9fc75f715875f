/*
 * Runnable that, when run, switches the given layout's tips display to the common mode.
 */
package ks.cm.antivirus.junk.ui;

class ScanPathLayoutRunnable implements Runnable{
					final ScanPathAndTipsShowLayout layout;
					ScanPathLayoutRunnable(final ScanPathAndTipsShowLayout layout){
							this.layout = layout;
					}
					public void run() {
						layout.switchDisplay(TipsDisplayMode.common);
					}
}
