package ks.cm.antivirus.junk.ui;

/* ShadowSizeChangeListener - size change callback of the shadow size view; ignores the change
*/
class ShadowSizeChangeListener implements ShadowSizeView.SizeChangedCallBack {
				final JunkScanResultDialogHelper helper;
				ShadowSizeChangeListener(
								final JunkScanResultDialogHelper helper) {
						this.helper = helper;
						}
				/**
				 * No reaction to size changes is needed; the empty body only fulfils the callback.
				 */
				@Override
				public void onSizeChanged(float size) {
				}				
		}
