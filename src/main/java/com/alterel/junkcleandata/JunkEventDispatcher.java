/*
 * Fans each engine event out to every observer registered on the Scan2JunkWrapperImpl, picking the
 * observer callback by event code. The whole dispatch holds the wrapper's monitor, the same lock
 * taken by its synchronized registerObserver and unregisterObserver, so the observer list cannot
 * change during a loop. Codes not listed here are ignored.
 */
package com.alterel.junkcleandata;

import com.drarivik.junk.model.BaseJunkItem;

class JunkEventDispatcher implements JunkStandardScan$JunkEventCommandInterface {

	final Scan2JunkWrapperImpl wrapper;

	JunkEventDispatcher(Scan2JunkWrapperImpl wrapperImpl) {
		super();
		this.wrapper = wrapperImpl;
	}

	@Override
	public void onJunkEvent(int what, int arg1, int arg2, Object obj) {
		synchronized (wrapper) {
			switch (what) {

			case 0:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					o.onScanPathUpdate((String) obj);
				}
				break; 
			}

			case 3:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					o.onScanStepFinished();
				}
				break; 
			}

			case 4:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					o.onSysCacheScanFinished();
				}
				break;
			}

			case 5:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					o.onSdCacheScanFinished();
				}
				break; 
			}

			case 10: {
				for (IJunkEventObserver o : wrapper.observers) {
					/* send progress directly */
					o.onProgress(arg1, arg2);
				}
				break;
			}

			case 12: {
				for (IJunkEventObserver o : wrapper.observers) {
					o.onScanStepStopped();
				}
				break;
			}

			case 13:
			{
				// Elapsed time counts from cleanStartTime, which the wrapper's stop method sets; a
				// clean started at 1000 and finishing at 4500 logs 3500 ms.
				wrapper.logger.log(("--onCleanFinished-- " + (System.currentTimeMillis() - wrapper.cleanStartTime) + " ms"));
				for (IJunkEventObserver o : wrapper.observers) {
					o.onCleanFinished();
				}
				break;
			}

			case 14: {
				for (IJunkEventObserver o : wrapper.observers) {
					o.onPreScanFinished();
				}
				break;
			}

			case 16:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					// The payload must be a BaseJunkItem, and the same instance goes to every
					// observer.
					o.onItemFound((BaseJunkItem) obj);

				}
				break; 
			}

			case 21: {
				for (IJunkEventObserver o : wrapper.observers) {
					o.onFileSizeCalculated();
				}
				break;
			}

			case 25:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					o.onApkScanFinished();
				}
				break; 
			}

			case 26: {
				for (IJunkEventObserver o : wrapper.observers) {
					o.onTempResult();
				}
				break;
			}

			case 27: {
				for (IJunkEventObserver o : wrapper.observers) {
					o.onSysTempResult();
				}
				break;
			}

			case 28:
			{
				// Timed against scanStartTime, which the wrapper's start method sets.
				wrapper.logger.log(("onScanFinished - " + (System.currentTimeMillis() - wrapper.scanStartTime) + " ms"));
				for (IJunkEventObserver o : wrapper.observers) {
					// Each observer triggers its own getResultTree(true, 1) call.
					o.onScanFinished(wrapper.engine.getResultTree(true, 1));
				}
				break;
			}

			case 29:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					o.onCleanStart();
				}
				break;
			}

			case 31: {
				for (IJunkEventObserver o : wrapper.observers) {
					// A null payload is reported as size 0; any other payload must be a Long.
					Object j = obj;
					if (j != null) {
						o.onCacheSizeUpdate(((Long) j).longValue());
					} else {
						o.onCacheSizeUpdate(0L);
					}
				}
				break;
			}

			case 35: {
				for (IJunkEventObserver o : wrapper.observers) {
					// The payload must be a non-null Long here.
					o.onOldApkSize(((Long) obj).longValue());
				}
				break; 
			}

			case 38:
			{
				for (IJunkEventObserver o : wrapper.observers) {
					o.onDirectoryFinished((String) obj);
				}
				break; 
			}
			}
		}
	}
}
