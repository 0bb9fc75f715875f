/*
 * Runs a background pass over the SMS inbox, sending each message's address and body through a
 * BlockPolicy and reporting matches, progress and state to an IMsgScanCallback from this thread.
 * It shares state with its SmsMessageScanner owner, whose scanThread reference is cleared under
 * the owner's lock when the scan ends. cancel() sets a volatile flag that the loop checks before
 * each row. Both the SMS and the MMS inbox are queried newest first. Only the SMS rows are walked,
 * while the MMS count is added to the progress total.
 */
package com.drarivik.duba.antiharass.sms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.Telephony;

import com.drarivik.duba.antiharass.firewall.core.BlockPolicy;
import com.drarivik.duba.antiharass.firewall.core.BlockResult;
import com.drarivik.duba.antiharass.interfaces.IMsgScanCallback;
import com.drarivik.duba.antiharass.interfaces.MessageRecord;

class ScanThread extends Thread {
    /* thread flags */
    private volatile boolean cancelled;

    final SmsMessageScanner owner;
    private final BlockPolicy policy;
    private final IMsgScanCallback callback;

    public ScanThread(SmsMessageScanner owner, BlockPolicy policy, IMsgScanCallback callback) {
        this.owner = owner;
        this.policy = policy;
        this.callback = callback;
        setName("MsgScannerImpl:MsgScanThread");
    }

    /**
     * Also sets the scanner's static enabled flag back to true. The running loop stops at its next
     * row, not at once.
     */
    final void cancel() {

        SmsMessageScanner.enabled = true;
        cancelled = true;
    }

    @Override
    public void run() {
        // Covers a cancel() that arrives before the thread starts running; in that case no
        // callbacks fire.
        if (cancelled) {
            // if canceled, just return
            return;
        }

        callback.onScanComplete();

        // query the message stores
        Cursor smsCurosr = null, smsCurosr2 = null;
        try {
            ContentResolver resolver = owner.context.getContentResolver();
            smsCurosr = resolver.query(Telephony.Sms.Inbox.CONTENT_URI, null,
                    null, null, "date DESC");
            smsCurosr2 = resolver.query(Telephony.Mms.Inbox.CONTENT_URI,
                    null, null, null, "date DESC");
        } catch (Throwable e) {
            e.printStackTrace();
            if (smsCurosr != null && !smsCurosr.isClosed()) {
                try {
                    smsCurosr.close();
                } catch (IllegalStateException ex) {

                }
            }
            // When a query fails, the owner drops this thread so a new scan can start, and
            // listeners get a state change with cancel set to true.
            synchronized (owner) {
                owner.scanThread = null;
            }
            owner.failed = true;
            callback.onScanStateChanged(true);
            return;
        }

        // Example: 40 SMS rows and 5 MMS rows give a totalSmsCount of 45, the value sent with
        // every progress call.
        int totalSmsCount = 0;
        if (smsCurosr != null)
            totalSmsCount += smsCurosr.getCount();
        if (smsCurosr2 != null)
            totalSmsCount += smsCurosr2.getCount();

        boolean interrupted = false;
        try {
            int iScannedSmsCount = 0;
            int iScannedIssusCount = 0;

            if (smsCurosr != null) {
                if (smsCurosr.getCount() > 0
                        && !smsCurosr.isAfterLast()) {

                    // Column indexes are looked up once per cursor rather than once per row.
                    int ididx = smsCurosr.getColumnIndex("_id");
                    int nndix = smsCurosr.getColumnIndex("address");
                    int bodyidx = smsCurosr.getColumnIndex("body");
                    int readidx = smsCurosr.getColumnIndex("read");
                    int contentidx = smsCurosr
                            .getColumnIndex("date");
                    int didx = smsCurosr
                            .getColumnIndex("thread_id");

                    while (smsCurosr.moveToNext()) {
                        if (cancelled) {
                            interrupted = true;
                            break;
                        }

                        String dan = smsCurosr.getString(nndix);
                        String content = smsCurosr.getString(bodyidx);

                        BlockResult res = new BlockResult();
                        int rti = policy.check(owner.context, dan, content, res);
                        // A check result of 0 counts as a match. res carries the type and reason
                        // that the callback receives.
                        if (rti == 0) {
                            iScannedIssusCount++;

                            MessageRecord infor_ = new MessageRecord();

                            // The record stores the row _id in startTime and sets count to 1.
                            // SmsMessageManager.checkMessage uses these two values to pick the SMS
                            // table and delete that row.
                            infor_.startTime = smsCurosr
                                    .getLong(ididx);
                            infor_.endTime = smsCurosr
                                    .getLong(didx);
                            infor_.count = 1;
                            infor_.content = dan;
                            infor_.sender = content;
                            // flagged is true for unread rows, where the read column is 0.
                            infor_.flagged = smsCurosr
                                    .getInt(readidx) == 0;
                            infor_.time = smsCurosr
                                    .getLong(contentidx);

                            callback.onMessageFound(infor_, res.type,
                                    res.reason);
                        }

                        // Progress is reported after every row, whether or not it matched.
                        iScannedSmsCount++;
                        callback.onProgress(totalSmsCount,
                                iScannedSmsCount,
                                iScannedIssusCount);
                    }
                }
            }
        } finally {
            // Closing in finally releases both cursors even when the policy throws or the scan is
            // cancelled. An IllegalStateException on close is ignored.
            if (smsCurosr != null && !smsCurosr.isClosed()) {
                try {
                    smsCurosr.close();
                } catch (IllegalStateException ex) {

                }
            }

            if (smsCurosr2 != null && !smsCurosr2.isClosed()) {
                try {
                    smsCurosr2.close();
                } catch (IllegalStateException ex) {

                }
            }

            // isScanning, which calls cancel(), clears the owner's reference itself, so this
            // branch leaves it alone.
            if (interrupted) {
                // a cancelled scan reports the cancellation directly
                callback.onScanStateChanged(true);
            } else {
                boolean stopped = false;
                // release the owner's reference to this thread
                synchronized (owner) {
                    // A null reference means the owner has already dropped this thread, so the
                    // state change is reported as true. Otherwise this thread clears the reference
                    // and reports false.
                    if (owner.scanThread == null) {
                        stopped = true;
                    } else {
                        owner.scanThread = null;
                    }
                }

                // notify outside we're all done
                callback.onScanStateChanged(stopped);
            }
            owner.failed = true;
        }

    }
}
