/*
 * Adapter for the result list. setItems loads the rows, counts the unhandled ones by category and
 * queues every row in pendingItems. In one-key mode, startProcessing sets a processing flag kept
 * in GlobalPref and calls processNextItem, which takes the head of the queue and asks
 * moveToOperatingCallback to move to its row; refreshResult, run after a row is done, calls
 * processNextItem again while the flag is set, so the rows are worked through one at a time. When
 * the queue is empty, or outside one-key mode no counted row is left, onAllItemsProcessed marks
 * the list finished, fires the transition callback and sends the summary report.
 */
package ks.cm.antivirus.scan.result.v2;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.PageShareData;
import ks.cm.antivirus.scan.result.AnimatedScanResultAdapter;
import ks.cm.antivirus.scan.result.BaseScanResultAdapter;
import ks.cm.antivirus.scan.result.v2.items.ApkResultItem;

public class ScanListResultAdapterV2 extends AnimatedScanResultAdapter {

    /**
     * Rows in display order; getCount, getItem and the view type all read this list directly.
     */
    ArrayList<ScanResultItem> items;
    Adapter2ScanResultCallback scanCallback;
    /**
     * Number of DEFAULT-level rows counted by setItems; refreshResult treats zero or less as
     * nothing left to do.
     */
    int scannedCount = 0;
    IScanReportManager reportManager = new InfocReportManager();
    BaseScanResultAdapter.RemoveListItemCallback removeListItemCallback;
    private BaseScanResultAdapter.MoveToOpratingCallback moveToOperatingCallback;

    private ScanResultItem firstGroup, secondGroup;
    ScanResultItem pendingItem = null;

    /**
     * One callback object is handed to every row for views, attach and results; this field
     * initializer runs before the constructor body.
     */
    ScanResult2AdapterCallback itemCallback = new AdapterCallbackImpl( this );
    private boolean resultsReady, summaryShown;
    ScanResolveStats summaryStats;
    private BaseScanResultAdapter.TransitionCallback transitionCallback;

    /**
     * Guards onAllItemsProcessed, so it runs once until reset clears this flag.
     */
    private boolean finished = false;

    /**
     * Rows waiting for one-key processing, taken from the head by processNextItem; completedItems
     * is moved back into it when the queue empties.
     */
    LinkedList<ScanResultItem> pendingItems;
    LinkedList<ScanResultItem> completedItems;
    HashMap<ScanResultItem , Long> itemTimestamps;

    BaseScanResultAdapter.SetViewToScanResultCallback setViewCallback;
    Activity activity;

    public static final String TAG = "ScanListResultAdapterV2";
    private boolean animationsRunning;

    public ScanListResultAdapterV2(Activity context) {
        activity = context;
        items = new ArrayList<ScanResultItem>();
        pendingItems = new LinkedList<ScanResultItem>();
        completedItems = new LinkedList<ScanResultItem>();
        itemTimestamps = new HashMap<ScanResultItem , Long>();

        // Clears any processing flag left in GlobalPref, because the flag is read back through
        // isFlagEnabled rather than held in this object.
        persistFlag( false );

        selectedItems = new SparseBooleanArray();
    }

    @Override
    public int getItemViewType(int index) {
        ScanResultItem item = (ScanResultItem) getItem(index);
        return item.getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return ks.cm.antivirus.scan.result.v2.view.ItemViewTypes.getTypeCount();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }


    @Override
    public boolean isEnabled(int position) {
        // No row is enabled, so the list itself never treats a row as selectable or clickable.
        return false;
    }

    @Override
    public View createItemView(final int position, View convertView, final ViewGroup parent) {
        ScanResultItem view = items.get(position);
        convertView = view.createView(convertView, itemCallback );

        // Whatever visibility a reused view was left with, the returned row is always visible.
        convertView.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean isFirstGroupEmpty() {
        return firstGroup == null;
    }

    @Override
    public boolean isSecondGroupEmpty() {
        return secondGroup == null;
    }

    @Override
    public IApkResult getFirstApkResult() {
        return firstGroup.getApkResult();
    }

    @Override
    public IApkResult getSecondApkResult() {
        return secondGroup.getApkResult();
    }

    @Override
    public void setScanItems(LinkedList<ks.cm.antivirus.scan.ScanResultItem> items) {
    }

    @Override
    public LinkedList<ks.cm.antivirus.scan.ScanResultItem> getScanItems() {
        return null;
    }

    @Override
    public void setResultItems(LinkedList<ScanResultItem> items) {
    }

    @Override
    public LinkedList<ScanResultItem> getResultItems() {
        return null;
    }

    @Override
    public void setUnknownScanItems(LinkedList<ks.cm.antivirus.scan.ScanResultItem> items) {
    }

    @Override
    public LinkedList<ks.cm.antivirus.scan.ScanResultItem> getUnknownScanItems() {
        return null;
    }

    @Override
    public void reset() {
        // Resets the processing state but keeps items and summaryStats; only setItems replaces
        // those.
        scannedCount = 0;
        pendingItems.clear();
        completedItems.clear();
        itemTimestamps.clear();
        finished = false;

        notifyDataSetChanged();
    }

    @Override
    public void startProcessing() {
        // Starts only when no run is already flagged and there is at least one row; the flag is
        // set before the first step, so refreshResult keeps the chain going.
        if( !isFlagEnabled() && items != null && items.size() > 0 ) {
            pendingItem = null;
            persistFlag( true );

            processNextItem();
        }
    }

    @Override
    public void processNextItem() {
        setAnimationsRunning( true );

        if( pendingItems != null && pendingItems.size() > 0 ) {
            // moveToOperatingCallback must be set before processing starts, because each step goes
            // through it.
            animateItemRemoval( pendingItems.remove() );
        }else{
            persistFlag( false );
            setAnimationsRunning( false );

            // Completed rows go back onto pendingItems, so the queue again holds them for the
            // summary count and for a later run.
            moveAllItems(completedItems, pendingItems);

            finishProcessing();

            PageShareData.getInstance().notifyChanged();
        }
    }

    private void moveAllItems( LinkedList<ScanResultItem> source, LinkedList<ScanResultItem> dest ) {
        while( source.size() > 0 ) {
            dest.add(source.remove(0));
        }
    }

    private void animateItemRemoval( final ScanResultItem item ) {
        // indexOf gives -1 if the row is no longer in items.
        moveToOperatingCallback.moveTo(items.indexOf(item), new MoveToItemListener(this, item) );
    }


    @Override
    public void finishProcessing() {
        onAllItemsProcessed();
    }

    final void onAllItemsProcessed() {
        // Runs only when PageShareData reports no issues left and this list has not finished yet;
        // otherwise it does nothing and may run again on a later call.
        if( PageShareData.getInstance().getIssueCount() == 0 && !finished) {
            finished = true;
            summaryShown = true;
            resultsReady = true;

            notifyDataSetChanged();

            // Clearing the flag here also stops refreshResult from calling processNextItem again.
            persistFlag( false );

            if( transitionCallback != null ) {
                transitionCallback.onTransition();
            }

            reportSummaryStats();

        }
    }

    @Override
    public void setScanItems(ArrayList<ks.cm.antivirus.scan.ScanResultItem> items) {
    	// ignore
    }

    @Override
    public void setItems(ArrayList<ScanResultItem> items) {

        // A different list replaces the old one, which is emptied in place; passing the same list
        // keeps its contents.
        if( this.items != null && this.items != items ) {
            this.items.clear();
        }

        this.items = items;

        scannedCount = 0;
        selectedItems.clear();
        persistFlag( false );

        // Example: DEFAULT rows of SECURITY, SECURITY and GARBAGE plus a non-DEFAULT PRIVACY row
        // give scannedCount 3, appThreatCount 2, junkThreatCount 1 and urlThreatCount 0, while all
        // four rows are queued.
        summaryStats = new ScanResolveStats();
        // With null or empty input the queues keep what they held before.
        if( items != null && items.size() > 0) {
            pendingItems.clear();
            completedItems.clear();

            for (ScanResultItem item: items) {

            	if( item.level == ItemStatus.DEFAULT ) {
            		scannedCount++;

            		ResultCategory cat = item.getCategory();
            		if (ResultCategory.SECURITY == cat) {
            			summaryStats.appThreatCount++;
            		} else if ( ResultCategory.PRIVACY == cat) {
            			summaryStats.urlThreatCount++;
            		} else if ( ResultCategory.GARBAGE == cat ) {
            			summaryStats.junkThreatCount++;
            		}
            	}
                pendingItems.add(item);
            }
        }
    }

    @Override
    public void attachCallbacks() {
        if( items != null ) {
            for (ScanResultItem item : items) {
                item.attach(itemCallback);
            }
        }
    }

    @Override
    public void handleResult(Intent data) {
        if( items != null ) {
            for (ScanResultItem item : items) {
                item.handleResult(data, itemCallback);
            }
        }
    }

    /**
     * Stores the one-key processing state in GlobalPref, where isFlagEnabled reads it.
     */
    private void persistFlag( boolean isProcessing ) {
        GlobalPref.getInstance().setScanResultProcessing( isProcessing );
    }

    @Override
    public boolean isFlagEnabled() {
        return GlobalPref.getInstance().isScanResultProcessing();
    }

    @Override
    public void setAnimationsRunning(boolean value) {
        animationsRunning = value;
    }

    @Override
    public boolean isAnimationsRunning() {
        return animationsRunning;
    }

    @Override
    public void setResultsReady( boolean value ) {
        resultsReady = value;
    }

    @Override
    public boolean isResultsReady() {
        return resultsReady;
    }

    @Override
    public void setSummaryShown( boolean value ) {
        summaryShown = value;
    }

    @Override
    public boolean isSummaryShown() {
        return summaryShown;
    }

    @Override
    public boolean hasPendingAnimation() {
        return false;
    }

    @Override
    public Adapter2ScanResultCallback getScanCallback() {
        return scanCallback;
    }

    @Override
    public void setRemoveListItemCallback( BaseScanResultAdapter.RemoveListItemCallback callback ) {
        this.removeListItemCallback = callback;
    }

    @Override
    public void setViewCallback( BaseScanResultAdapter.SetViewToScanResultCallback callback ) {
        setViewCallback = callback;
    }

    @Override
    public void setMoveToOperatingCallback(
            BaseScanResultAdapter.MoveToOpratingCallback callback) {
        moveToOperatingCallback = callback;
    }

    @Override
    public void refreshItems() {
    	// Sends the summary and then one report per row with every flag false, which
    	// reportItemOperation turns into operation 3 and type 5.
    	reportSummaryStats();
    	for (ScanResultItem item : items) {
    		reportItemOperation(item, false, false, false, false, false);
    	}
    }

    /**
     * Does nothing when no threats were counted. Totals are recounted from pendingItems on each
     * call; only setItems renews the rest of summaryStats. A category counts as fixed if any of
     * its DEFAULT items is selected.
     */
    private void reportSummaryStats() {
    	if( summaryStats == null || summaryStats.getTotalCount() <= 0 || pendingItems == null ) {
    	    return;
    	}
    	summaryStats.appTotal = 0;
    	summaryStats.urlTotal = 0;
    	summaryStats.junkTotal = 0;
    	for (ScanResultItem item : pendingItems) {
    		if( item.level == ItemStatus.DEFAULT ) {
    			ResultCategory cat = item.getCategory();
    			if (ResultCategory.SECURITY == cat) {
    				summaryStats.appTotal++;
    				if( item.isSelected() ) {
                        summaryStats.appFixed = true;
                    }
    			} else if ( ResultCategory.PRIVACY == cat) {
    				summaryStats.urlTotal++;
    				if( item.isSelected() ) {
                        summaryStats.urlFixed = true;
                    }
    			} else if ( ResultCategory.GARBAGE == cat ) {
    				summaryStats.junkTotal++;
    				if( item.isSelected() ) {
                        summaryStats.junkFixed = true;
                    }
    			}
    		}
    	}

        final ScanResolveReport report = summaryStats.toResolveReport();

        new ReportThread( this, report ).start();
    }
    
    /**
     * Builds one ScanResultReport for a row and passes it to reportManager; rows with an item
     * count of 0 are skipped.
     */
    final void reportItemOperation(
    	ScanResultItem item, boolean hasActionList, boolean repair, boolean detail, boolean action, boolean scanning) {
    	if (0 == item.getItemCount()) {
			return;
		}

    	// Example: scanning false and hasActionList true give operation 2, and repair and detail
    	// both true give type 4 because detail is checked later; with hasActionList false they
    	// become 3 and 5 whatever the other flags.
    	int operation;
    	if (scanning) {
    		operation = 1;
    	} else {
    		operation = 2;
    	}
    	if (!hasActionList) {
    		operation = 3;
    	}

    	int type;
    	if (repair) {
    		type = 1;
    	} else {
    		type = 2;
    	}
    	if (detail) {
    		type = 4;
    	}
    	if (!hasActionList) {
    		type = 5;
    	}

    	final ScanResultReport report;
    	// Item counts 2 and 3 report getReportContent. Other counts report the apk digest, package
    	// name and label, and the virus name only for an ApkResultItem with virus data, otherwise
    	// an empty string.
    	if (item.getItemCount() != 2 && item.getItemCount() != 3) {
    		IApkResult result = item.getApkResult();
    		report = new ScanResultReport( item.getItemCount(), action ? 2 : 1, operation, type,
    				result.getDigest(), result.getPackageName(), result.getLabel(),
    				item instanceof ApkResultItem && result.getVirusData() != null ? result.getVirusData().getVirusName() : "",
    				item.getReportTag(), System.currentTimeMillis() );
    	} else {
    		report = new ScanResultReport( item.getItemCount(), action ? 2 : 1, operation, type,
    				item.getReportContent(), System.currentTimeMillis() );
    	}
    	reportManager.report(report);
	}

    /**
     * After an item is done: in one-key mode the next item follows; otherwise the list is done once
     * no counted item is left.
     */
    final void refreshResult() {
        // Redraws first, so the row's new state shows whichever branch follows.
        notifyDataSetChanged();
        if (isFlagEnabled()) {
            processNextItem();
        } else if (scannedCount <= 0) {
            onAllItemsProcessed();
        }
    }

    @Override
    public void setTransitionCallback( BaseScanResultAdapter.TransitionCallback callback ) {
        this.transitionCallback = callback;
    }
}
