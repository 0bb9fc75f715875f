package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.scan.result.v2.Adapter2ScanResultCallback;
import ks.cm.antivirus.scan.result.v2.RemoveItemAnimationUtil;
import ks.cm.antivirus.scan.result.v2.ScanResultItem;

/**
 * Base of the result list adapters. T is the kind of row the adapter holds. The page drives an
 * adapter through the methods at the end (operating, one-key mode, finishAll and so on); here they
 * are built on the processing hooks that an adapter with a processing queue implements, and an
 * adapter with its own operation flow overrides them.
 */
public abstract class BaseScanResultAdapter<T> extends BaseAdapter {

    /** Binds a row's current view (or null when it is off screen) to its item. */
    public interface SetViewToScanResultCallback {
        void applyToView(int position, ScanResultItem item);
    }

    /** Told when the list has brought a row into view. */
    public interface OnMoveToListener {
        void onMoveTo();
    }

    /** Scrolls the list to a row before it is operated on. */
    public interface MoveToOpratingCallback {
        void moveTo(int position, OnMoveToListener listener);
    }

    /** Removes a row from the list, animated or not. */
    public interface RemoveListItemCallback {
        void removeItem(int position, boolean withAnimation, RemoveItemAnimationUtil.AnimationEndCallback callback);
    }

    /** The list is done: the page moves on to the next screen. */
    public interface TransitionCallback {
        void onTransition();
    }

    /** Rows picked by the user, by position. */
    protected SparseBooleanArray selectedItems = new SparseBooleanArray();

    private boolean operating = false;
    private boolean transitioning = false;
    private boolean transitionFinished = false;

    // ------------------------------------------------------------ rows

    public void setItems(ArrayList<T> items) {
    }

    public void clearItems() {
        setItems(new ArrayList<T>());
        notifyDataSetChanged();
    }

    public void setScanItems(ArrayList<ks.cm.antivirus.scan.ScanResultItem> items) {
    }

    public void setScanItems(LinkedList<ks.cm.antivirus.scan.ScanResultItem> items) {
    }

    public LinkedList<ks.cm.antivirus.scan.ScanResultItem> getScanItems() {
        return null;
    }

    public void setResultItems(LinkedList<ScanResultItem> items) {
    }

    public LinkedList<ScanResultItem> getResultItems() {
        return null;
    }

    public void setUnknownScanItems(LinkedList<ks.cm.antivirus.scan.ScanResultItem> items) {
    }

    public LinkedList<ks.cm.antivirus.scan.ScanResultItem> getUnknownScanItems() {
        return null;
    }

    public void setDetailList(ArrayList<ScanResultItem> items) {
    }

    public void setPendingList(LinkedList<ScanResultItem> pendingList) {
    }

    public LinkedList<ScanResultItem> getPendingList() {
        return null;
    }

    public LinkedList<ks.cm.antivirus.scan.ScanResultItem> getPendingOperations() {
        return null;
    }

    public void setPendingOperations(LinkedList<ks.cm.antivirus.scan.ScanResultItem> pendingList) {
    }

    public void setSystemHoles(LinkedList<ks.cm.antivirus.scan.ScanResultItem> holeList) {
    }

    public LinkedList<ks.cm.antivirus.scan.ScanResultItem> getSystemHoles() {
        return null;
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    // ------------------------------------------------------------ groups

    public boolean isFirstGroupEmpty() {
        return true;
    }

    public boolean isSecondGroupEmpty() {
        return true;
    }

    public IApkResult getFirstApkResult() {
        return null;
    }

    public IApkResult getSecondApkResult() {
        return null;
    }

    public boolean isNoSystemHole() {
        return true;
    }

    public boolean isPendingEmpty() {
        return true;
    }

    public boolean isPendingNull() {
        return true;
    }

    public IApkResult getCurrentResult() {
        return getFirstApkResult();
    }

    public IApkResult getPendingResult() {
        return getSecondApkResult();
    }

    public void checkPendingResults() {
    }

    public boolean isClearHistoryEnabled() {
        return false;
    }

    // ------------------------------------------------------------ processing hooks

    public void reset() {
    }

    public void startProcessing() {
    }

    public void processNextItem() {
    }

    public void finishProcessing() {
    }

    public void attachCallbacks() {
    }

    public void handleResult(Intent data) {
    }

    public void onIntentResult(Intent intent) {
        handleResult(intent);
    }

    public boolean isFlagEnabled() {
        return false;
    }

    public void setAnimationsRunning(boolean value) {
    }

    public boolean isAnimationsRunning() {
        return false;
    }

    public void setResultsReady(boolean value) {
    }

    public boolean isResultsReady() {
        return false;
    }

    public void setSummaryShown(boolean value) {
    }

    public boolean isSummaryShown() {
        return false;
    }

    public boolean hasPendingAnimation() {
        return false;
    }

    public Adapter2ScanResultCallback getScanCallback() {
        return null;
    }

    public Adapter2ScanResultCallback getDetailCallback() {
        return getScanCallback();
    }

    // ------------------------------------------------------------ callbacks

    public void setRemoveListItemCallback(RemoveListItemCallback callback) {
    }

    public void setRemoveCallback(RemoveListItemCallback callback) {
        setRemoveListItemCallback(callback);
    }

    public void setViewCallback(SetViewToScanResultCallback callback) {
    }

    public void setMoveToOperatingCallback(MoveToOpratingCallback callback) {
    }

    public void setTransitionCallback(TransitionCallback callback) {
    }

    // ------------------------------------------------------------ what the page asks

    public void setOperating(boolean operating) {
        this.operating = operating;
    }

    public boolean isOperating() {
        return operating;
    }

    public void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
    }

    public boolean isTransitioning() {
        return transitioning;
    }

    public void setTransitionFinished(boolean finished) {
        this.transitionFinished = finished;
    }

    public boolean isTransitionFinished() {
        return transitionFinished;
    }

    /** One-key mode: the adapter works through the rows by itself. */
    public boolean isOneKeyMode() {
        return isFlagEnabled();
    }

    public boolean isAnimating() {
        return isAnimationsRunning() || hasPendingAnimation();
    }

    /** Starts working through the rows. */
    public void startOperations() {
        setOperating(true);
        startProcessing();
    }

    /** Goes on with the next row. */
    public void autoOperate() {
        processNextItem();
    }

    /** Ends the work at once. */
    public void finishAll() {
        finishProcessing();
        setOperating(false);
    }

    /** Stops the work started by startOperations and clears the queue. */
    public void resetOperation() {
        reset();
        setOperating(false);
    }

    public void startTransitionAnimation() {
        finishProcessing();
    }

    /** Shows the list with nothing left to do. */
    public void showEmptyState() {
        setSummaryShown(true);
        setResultsReady(true);
        notifyDataSetChanged();
    }

    public boolean isResultEmpty() {
        return isFirstGroupEmpty();
    }

    public IApkResult getApkResult() {
        return getFirstApkResult();
    }

    public boolean hasUninstall() {
        return !isSecondGroupEmpty();
    }

    public IApkResult getUninstall() {
        return getSecondApkResult();
    }

    public boolean hasHole() {
        return !isNoSystemHole();
    }

    public LinkedList<ScanResultItem> getItemList() {
        return getResultItems();
    }

    public void handleIntent(Intent intent) {
        onIntentResult(intent);
    }

    public Adapter2ScanResultCallback getCallback() {
        return getScanCallback();
    }

    /** The page is left: running animations stop. */
    public void onPause() {
        setAnimationsRunning(false);
    }
}
