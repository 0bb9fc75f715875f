/*
 * Tips display modes; ScanPathLayoutRunnable passes common to the layout's switchDisplay.
 */
package ks.cm.antivirus.junk.ui;

enum TipsDisplayMode {
				common,
				radom,
				scene;
}
