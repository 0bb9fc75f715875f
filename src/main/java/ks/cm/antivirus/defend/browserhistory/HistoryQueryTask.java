/*
 * Reads history rows newer than the observer's lastQueryTime, drops repeats of a URL seen within
 * 60 seconds and sends the rest as one message to the observer's handler. It prunes
 * lastVisitTimes, queries, then walks the cursor, advancing lastQueryTime for each accepted row.
 * Failures are swallowed and the cursor is closed on every path.
 */
package ks.cm.antivirus.defend.browserhistory;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Message;
import android.text.TextUtils;

import com.alterel.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class HistoryQueryTask implements Runnable {
    final BrowserHistoryObserver observer;

    HistoryQueryTask(BrowserHistoryObserver observer) { this.observer = observer; }

    @Override
    public void run() {
        Cursor c = null;
        try {
            final long now = System.currentTimeMillis();
            // Remove stale visit records
            try {
                Iterator<Map.Entry<String, Long>> it = observer.lastVisitTimes.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> entry = it.next();
                    // Ages by wall clock: an entry stamped 70,000 ms before now is removed, while
                    // one stamped 30,000 ms before now stays.
                    if (entry.getValue() < (now - 60000L))
                        synchronized (observer.lock) {
                            it.remove();
                        }
                }
            } catch (Exception e) {}

            // A URI whose text contains "history" gets no extra filter; any other URI gets "and
            // bookmark = 0" so bookmark rows are left out.
            String where = observer.historyUri.toString().contains("history") ? "" : " and bookmark = 0";
            try {
                // No sort order is given, so rows come in the provider's default order.
                c = observer.context.getContentResolver().query(
                        observer.historyUri, observer.historyColumns,
                        " date > " + observer.lastQueryTime + where, null, null);
            } catch (Exception e) {}
            if (c == null) return;
            if (c.getCount() <= 0)
                return;
            DebugLog.log("BaseBrowserHistoryObserver", "cursor count : " + c.getCount());

            List<HistoryEntry> newRecords = new ArrayList<HistoryEntry>();
            // Any failure while reading drops the whole batch
            try {
                while (c.moveToNext()) {
                    long time = c.getLong(c.getColumnIndex("date"));
                    String url = c.getString(c.getColumnIndex("url"));
                    boolean recentlyVisited = false;
                    if (BrowserHistoryObserver.isHistoryEnabled() || BrowserHistoryObserver.isAnyWarningEnabled()) {
                        synchronized (observer.lock) {
                            // Repeats are judged by row date, not wall clock: a URL accepted at
                            // date 1,000 and seen again at 30,000 is skipped (29,000 < 60,000),
                            // while at 70,000 it is accepted and its entry moves to 70,000.
                            if (observer.lastVisitTimes.containsKey(url))
                                recentlyVisited = (time - observer.lastVisitTimes.get(url)) < 60000L;
                        }
                    }
                    if (!recentlyVisited) {
                        // Empty URLs still join the batch but are never stored in the map.
                        if (!TextUtils.isEmpty(url) && (BrowserHistoryObserver.isHistoryEnabled() || BrowserHistoryObserver.isAnyWarningEnabled()))
                            synchronized (observer.lock) {
                                observer.lastVisitTimes.put(url, time);
                            }
                        // Only accepted rows move lastQueryTime, so it ends at the date of the
                        // last accepted row in cursor order and the next query starts after it.
                        observer.lastQueryTime = time;
                        newRecords.add(new HistoryEntry(observer, url, time));
                    }
                }
                // The list goes to the handler as Message.obj, and the visited-URL counter read by
                // shouldNotifyNoRisky grows by the batch size.
                if (newRecords.size() > 0) {
                    Message m = new Message();
                    m.what = observer.getMessageType();
                    m.obj = newRecords;
                    observer.handler.sendMessage(m);
                    UrlNotifyPrefs.addVisitedUrlCount(newRecords.size());
                }
            } catch (Exception e) { }
        } catch (SQLiteException sqe) {
        } catch (SecurityException sqe) {
        } catch (NullPointerException sqe) {
        } catch (IllegalStateException sqe) {
        } finally {
            if (c != null)
                c.close();
        }
    }
}
