/*
 * Scans browser history for risky URLs and clears browser history, as a process-wide singleton.
 * scanHistory lazily starts one HandlerThread for Chrome and one for the system browser, then
 * posts a query task to each. Those tasks call queryHistory, which pages through the browser's
 * history provider newest first, pushes UrlRecords into a per-browser bounded queue and hands them
 * to IRiskyUrlQueryMgr in batches of up to 64. The volatile cancelled flag, set by stopScan, ends
 * a running page loop; stopScan also quits and forgets both threads, so the next scan or clear
 * recreates them. Clearing runs ClearHistoryTask on a worker thread.
 */
package com.drarivik.duba.urlSafe;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.provider.Browser;
import android.text.TextUtils;
import android.webkit.WebIconDatabase;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import com.drarivik.duba.urlSafe.IRiskyUrlQueryMgr.QueryCompleteCallback;
import com.drarivik.duba.urlSafe.db.RiskType;
import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.common.utils.DeviceModelUtil;
import ks.cm.antivirus.main.GlobalPref;

public class RiskyUrlHistoryScannerImpl implements IRiskyUrlHistoryScanner {

  private static final String TAG = "RiskyUrlHistoryScanner";
  /**
   * Receives the URL batches and handles clearing, stored-result queries, counts and stopAll.
   */
  private final IRiskyUrlQueryMgr queryMgr;

  /**
   * Each handler posts onto its own HandlerThread's looper; both handler and thread stay null
   * until startWorkerThreads runs and go back to null in stopScan.
   */
  private Handler chromeHandler;
  private Handler browserHandler;

  private HandlerThread chromeThread;
  private HandlerThread browserThread;

  private final int BATCH_SIZE = 64;
  /**
   * Three batches, 192 records; queryHistory drains a queue each time it reaches 64, so put blocks
   * only if the queue reaches 192.
   */
  private final int QUEUE_CAPACITY = BATCH_SIZE*3;
  /**
   * Rows fetched per provider query; queryHistory keeps requesting pages of this size until one
   * comes back empty.
   */
  private final int MAX_QUERY_LIMIT = 256;
  /**
   * Fixed at construction from the installed browsers, so browsers installed later are not scanned
   * by this instance.
   */
  private final BrowserType defaultBrowser;
  final Context context;

  private static RiskyUrlHistoryScannerImpl instance = null;

  /**
   * Written on the caller's thread by scanHistory and stopScan and read inside the worker loops,
   * hence volatile.
   */
  private volatile boolean cancelled = false;

  /**
   * Holds the system browser's records; chromeQueue holds Chrome's. Both are cleared at the start
   * of each scan.
   */
  private final ArrayBlockingQueue<UrlRecord> pendingQueue = new ArrayBlockingQueue<UrlRecord>(QUEUE_CAPACITY);
  private final ArrayBlockingQueue<UrlRecord> chromeQueue = new ArrayBlockingQueue<UrlRecord>(QUEUE_CAPACITY);

  /**
   * Chrome gets its own queue; every other type, All included, shares pendingQueue.
   */
  private ArrayBlockingQueue<UrlRecord> queueFor(BrowserType browserType) {
    return browserType == BrowserType.Chrome ? chromeQueue : pendingQueue;
  }

  /**
   * Zeroed by scanHistory and refilled by stopScan from queryMgr's stored entries;
   * getTotalRiskyCount returns it.
   */
  private int historyCount = 0;


  private RiskyUrlHistoryScannerImpl(Context context)
      throws NoSuchAlgorithmException {
    this.context = context;
    this.queryMgr = RiskyUrlQuery.getInstance(context);
    defaultBrowser = BrowserType.fromNameList(BrowserUtils.getInstalledBrowsers());
  }

  /**
   * A thread is created only for the browsers the type includes and only when none is running, so
   * repeated calls reuse one thread per browser; synchronized keeps two callers from starting
   * duplicates.
   */
  private synchronized void startWorkerThreads(BrowserType browserType) {
    if (browserType.includesChrome() && chromeThread == null && chromeHandler == null) {
      chromeThread = new HandlerThread("chrome_thread");
      chromeThread.start();
      chromeHandler = new Handler(chromeThread.getLooper());
    }

    if (browserType.includesAndroidBrowser() && browserThread == null && browserHandler == null) {
      browserThread = new HandlerThread("sysbrowser_thread");
      browserThread.start();
      browserHandler = new Handler(browserThread.getLooper());
    }
  }

  /**
   * The first caller's context is kept for the life of the process; contexts passed later are
   * ignored.
   */
  public static synchronized IRiskyUrlHistoryScanner getInstance(Context context)
      throws NoSuchAlgorithmException {
    if (instance == null) {
      instance = new RiskyUrlHistoryScannerImpl(context);
    }
    
    return instance;
  }

  /**
   * browserType is not consulted: every running process whose name contains the default browser
   * package is killed, so a package p also matches a process named p:sub. Any failure, such as a
   * missing kill permission, is swallowed.
   */
  final void killBrowserProcesses(BrowserType browserType) {
    try {
        // 杀死进程
        ActivityManager am = (ActivityManager)context.getSystemService(
            Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : procList) {
            if (procInfo.processName.contains(BrowserUtils.getDefaultBrowserPackage())) {
                am.killBackgroundProcesses(procInfo.processName);
            }
        }

    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * Runs on a worker thread from ClearHistoryTask. Provider rows are removed only for types that
   * include the system browser, while queryMgr.clearHistory runs for every type.
   */
  final void clearBrowsingHistory(BrowserType browserType,
      ClearHistoryCallback callback) {
    
    if (browserType.includesChrome()) {
    }
    
    if (browserType.includesAndroidBrowser()) {
    	// HTC and Samsung devices use the authority-based delete; other devices use BrowserUtils'
    	// history URI.
    	if (isBrowserDefault()) {
          clearDefaultBrowserHistory();
        }
    	else {
          ContentResolver cr = context.getContentResolver();
          Uri defaultHistoryUri = BrowserUtils.getHistoryUri();
          
          // deleteHistoryUri returns false both when it removed nothing and when it failed, and
          // either case falls back to Browser.clearHistory.
          boolean useFallback = !deleteHistoryUri(defaultHistoryUri);
          if (useFallback) {
            Browser.clearHistory(cr);
          }
    	}
    }
    
    queryMgr.clearHistory(browserType, callback);
  }

  /**
   * A type that includes Chrome is always handled on the Chrome thread, even if it also includes
   * the system browser. A type that includes neither fails at once on the caller's thread, and
   * nothing is posted.
   */
  @Override
  public synchronized void clearHistory(BrowserType browserType, ClearHistoryCallback callback) {

    startWorkerThreads(browserType);
    Handler handler;
    if (browserType.includesChrome()) {
      handler = chromeHandler;
    } else if (browserType.includesAndroidBrowser()) {
      handler = browserHandler;
    } else {
      callback.onClearFailed(new IllegalArgumentException());
      return;
    }

    handler.post(new ClearHistoryTask(this,browserType, callback));
  }

  private static boolean isBrowserDefault() {
    return DeviceModelUtil.isHtcDevice() || DeviceModelUtil.isSamsungDevice();
  }

  // total size of the data partition in bytes
  static long getDataPartitionSize() {
    String path = Environment.getDataDirectory().getPath();
    StatFs stat = new StatFs(path);
    // blockSize is a long, so the product is computed in long: 4096-byte blocks times 1,000,000
    // blocks gives 4,096,000,000, which would overflow an int.
    long blockSize = stat.getBlockSize();
    return stat.getBlockCount() * blockSize;
  }

  /**
   * The task is posted, not run inline, so it starts only after tasks already queued on the
   * system-browser thread. For other types nothing is posted and the callback is not called from
   * here.
   */
  final void freeStorageForBrowser(BrowserType browserType,
      ClearHistoryCallback callback) {
    if (browserType.includesAndroidBrowser()) {
      startWorkerThreads(browserType);
      browserHandler.post(new FreeStorageTask(this, callback, browserType));
    }
  }

  private synchronized boolean deleteHistoryUri(Uri uri) {
    int cnt;
    // Limits both the favicon pass and the delete to non-bookmark rows.
    final String where = "bookmark = 0";
    
    Cursor c = null;
    try {
      ContentResolver cr = context.getContentResolver();
      c = cr.query(uri, new String[] { "url" }, where, null, null);
      if (c == null) 
    	  {
    	  return false;
    	  }
      // An empty result returns false, which makes clearBrowsingHistory fall back to
      // Browser.clearHistory.
      if (!c.moveToFirst())	  {
    	  return false;
      }

      WebIconDatabase iconDb = WebIconDatabase.getInstance();

      final int columnIndex = 0;
      // The favicon reference for each URL is released before the rows pointing to it are deleted.
      do {
        iconDb.releaseIconForPageUrl(c.getString(columnIndex));
      } while (c.moveToNext());

      cnt = cr.delete(uri, where, null);
      return cnt > 0;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return false;
  }

  /**
   * Tries the com.android.browser authority first, and the plain browser authority only when the
   * first deleted nothing or failed; Throwable is caught, so no error escapes.
   */
  private synchronized boolean clearDefaultBrowserHistory() {
    boolean ret = false;
    try {
      ret = clearHistoryForAuthority("com.android.browser");
      if (!ret) {
        ret = clearHistoryForAuthority("browser");
      }

    } catch (Throwable e) {
      e.printStackTrace();
    }
    return ret;
  }

  private synchronized boolean clearHistoryForAuthority(String authority) {
    Cursor cursor = null;
    final String where = null;
    int cnt = 0;

    try {
      if (TextUtils.isEmpty(authority)) {
        return false;
      }

      final String historyUri = "content://" + authority
          + "/history?caller_is_syncadapter=true";
      Uri uri = Uri.parse(historyUri);
      ContentResolver cr = context.getContentResolver();

      cursor = cr.query(uri, new String[] { "url" }, where, null, null);
      if (cursor == null || !cursor.moveToFirst()) {
        return false;
      }

      WebIconDatabase iconDb = WebIconDatabase.getInstance();

      final int columnIndex = 0;
      do {
        iconDb.releaseIconForPageUrl(cursor.getString(columnIndex));
      } while (cursor.moveToNext());
      cnt = cr.delete(uri, where, null);
      return cnt > 0;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    
    return false;

  }

  @Override
  public synchronized void scanHistory(final QueryCompleteCallback callback) {
    // Reset before posting so that an earlier stopScan does not end the new scan's loops.
    cancelled = false;

    startWorkerThreads(defaultBrowser);

    // Records left over from a cancelled scan are dropped so they are not submitted with this
    // scan's batches.
    pendingQueue.clear();
    chromeQueue.clear();
    historyCount = 0;
    // One task is posted for each browser that defaultBrowser includes, and the two run in
    // parallel on separate threads.
    if (defaultBrowser.includesChrome()) {
      chromeHandler.post(new ChromeQueryTask(this, callback));
    }

    if (defaultBrowser.includesAndroidBrowser()) {
    	browserHandler.post(new SystemBrowserQueryTask(this, callback));
    }
  }

  @Override
  public synchronized void stopScan() {
    // Set before the threads are touched, so running queryHistory loops see it at their next
    // check.
    cancelled = true;
    if( chromeThread != null && chromeHandler != null ) {
        chromeThread.quit();
        // quit stops the looper from taking further posts but does not end a running task;
        // interrupt breaks a put that is blocked on a full queue.
        chromeThread.interrupt();
        chromeThread = null;
        chromeHandler = null;
        
    }
    if( browserThread != null && browserHandler != null ) {
        browserThread.quit();
        browserThread.interrupt();
        browserThread = null;
        browserHandler = null;
    }

    queryMgr.stopAll();
    
    // After stopAll, the stored risky entries for defaultBrowser are counted into historyCount.
    historyCount = queryMgr.queryHistory(defaultBrowser, 0, 0, 0 , RiskType.ALL).size();
  }

  /**
   * Runs on a worker thread. Pages newest first through historyUri, 256 rows per query, and
   * reports progress once at the end with the number of records handed to queryMgr.
   */
  void queryHistory(Uri historyUri, BrowserType browserType,
      QueryCompleteCallback callback ) {


	String[] HISTORY_PROJECTION = new String[] {
		    "url", /* 0 */
		    "date", /* 1 */
		  };

    int  count = 0;
    String filter = historyUri.toString();
    // When the URI string contains history, no bookmark filter is added; otherwise bookmark = 0 is
    // ANDed with the date condition.
    String where = ( filter.contains("history") ? "" : "bookmark = 0" + " AND ");
    long startRange = 0 ,  endRange = 0;
    if( browserType == BrowserType.Chrome ){
    	startRange = GlobalPref.getInstance().getChromeScanRangeStart( );
    	endRange = GlobalPref.getInstance().getChromeScanRangeEnd( );
    } else {
    	startRange = GlobalPref.getInstance().getBrowserScanRangeStart( );
    	endRange = GlobalPref.getInstance().getBrowserScanRangeEnd( );
    }
    where +=	"(date > " + startRange +" OR ";
	where +=	"date < " + endRange +")";
    // The first page matches date > start OR date < end; with start 1000 and end 500 it takes rows
    // after 1000 or before 500. After each page the condition becomes date > start AND date < the
    // oldest date just read.
    boolean hasEntry = true;
    // Rows come date DESC, so after each page this holds the oldest date read, which becomes the
    // next page's upper bound.
    Long lastTimePoint = 0l;
    // page backwards by date until no more rows are returned
    while (!cancelled && hasEntry) {
        long startTime = System.currentTimeMillis();
		// The LIMIT rides in the sort order, so each page holds at most 256 rows.
		final String orderBy = "date DESC LIMIT " + MAX_QUERY_LIMIT;

		Cursor c = context.getContentResolver().query(historyUri,
        HISTORY_PROJECTION,
        where,
        null,
        orderBy);
    	// A null cursor aborts with onError, and records already queued for this browser are not
    	// submitted.
    	if (c == null) {
    		callback.onError(browserType, new Exception("Cannot get history from " + browserType) );
    		return;
    	}

    	// A cancel seen between queries reports onQueryStarted and returns without sending a final
    	// batch.
    	if (cancelled) {
			c.close();
			callback.onQueryStarted(browserType);
			return;
		}

		int urlIndex = c.getColumnIndex("url");
		int timeIndex = c.getColumnIndex("date");
		
		// An empty page ends the outer loop, which is the normal way a scan finishes.
		if (!c.moveToFirst() || c.getCount() <= 0) {
		 hasEntry = false;
		}
		while (!c.isAfterLast() && hasEntry && !cancelled) {
		    String url = c.getString(urlIndex);
		    // The date column is parsed as a long; a non-numeric value throws out to the task,
		    // which reports it through onError.
		    lastTimePoint = Long.parseLong(c.getString(timeIndex));
		    UrlRecord record = new UrlRecord(url, "", browserType, lastTimePoint);
		    
		    try {
		        // Blocks while the queue holds 192 records; an interrupt from stopScan is
		        // swallowed and that record is lost.
		        queueFor(browserType).put(record);
		    }  catch (InterruptedException e) {
		    }

		    if (cancelled) {
		        break;
		    }

		    // Example: 150 rows give two batches of 64 here, leaving count at 128, and the last 22
		    // go out after the loop.
		    if (queueFor(browserType).size() >= BATCH_SIZE) {
		        count += submitBatch(callback, browserType, ScanMode.SCAN);
		    }

		    c.moveToNext();
		}
		// After the cursor closes, the where clause is rebuilt to take only rows newer than the
		// start range and older than lastTimePoint.
		c.close();

		where = (filter.contains("history") ? "" : "bookmark = 0" + " AND ");
		where +=	"(date > " + startRange +" AND ";
		where +=	"date < " + lastTimePoint + ")"; 
	}

	if (cancelled) {
	    callback.onQueryStarted(browserType);
	    return;
    } else {
    	// The final submitBatch sends what remains (22 in the example above), and onProgress
    	// receives the total, 150.
    	callback.onProgress(browserType, count + submitBatch(callback, browserType, ScanMode.SCAN));
    }

  }

  /**
   * Drains at most 64 records from the browser's queue and passes the list, possibly empty, to
   * queryMgr for a cache-first lookup; returns how many were drained.
   */
  private  int submitBatch(QueryCompleteCallback callback, BrowserType browserType, ScanMode mode) {
    ArrayList<UrlRecord> dataList = new ArrayList<UrlRecord>();
    int n = queueFor(browserType).drainTo(dataList, BATCH_SIZE);

    queryMgr.queryUrls(dataList, QueryMode.DB_CACHE_FIRST, callback, browserType, mode);
    return n;
  }

  @Override
  public UrlCount getUrlCounts(BrowserType scanedBrowers) {        
	
    return queryMgr.getUrlCounts(scanedBrowers);
  }

  @Override
  public boolean hasRiskyHistory(BrowserType scanedBrowers) {        
	
    // True when queryMgr's stored-history query with these arguments returns any entry; no
    // provider is read.
    return (  queryMgr.queryHistory( scanedBrowers, 0, 0, 1, RiskType.ALL ).size() >  0  );
  }


  /**
   * Unlike scanHistory(callback), this reads no browser provider; it only asks queryMgr
   * asynchronously for the stored results of the given browsers.
   */
  @Override
  public void scanHistory( BrowserType scannedBrowsers,
	      QueryCompleteCallback callback) {
	
	queryMgr.queryHistoryAsync(scannedBrowsers , 0, 0, 0, RiskType.ALL, callback );
  }
  @Override
  public List<UrlInfo> getRiskyUrls(BrowserType browserType) {
    return queryMgr.queryHistory(browserType, 0, 0, 0 , RiskType.ALL);
  }

  @Override
  public int getTotalRiskyCount() {
	  // The count captured by the last stopScan; it reads 0 after scanHistory until stopScan runs
	  // again.
	  return historyCount;
  }

  @Override
  public boolean hasHistory(BrowserType browserType) {
    // All has no single history URI, so it always answers false.
    if (browserType == BrowserType.All) {
      return false;
    }

    boolean result = false;
    Uri uri = (browserType.includesChrome() ? BrowserUtils.getChromeHistoryUri() 
                : BrowserUtils.getHistoryUri());
    String filter = uri.toString();
    String where = ( filter.contains("history") ? null : "bookmark = 0" );
    // Only existence matters, so at most one row is requested through LIMIT in the sort order.
    Cursor c = context.getContentResolver().query(uri, 
            new String[]{ "url", "bookmark" }, 
            where , 
            null, 
            "_id" +" LIMIT 1");
    
    // true when at least one row exists; false when no row matches or the provider returns null.
    if (c != null) {
      result = c.getCount() > 0;
      c.close();
    } else {
      result = false;
    }
    
    return result;
  }

  @Override
  public int getRiskyCountFor(BrowserType browserType) {
      int count = 0;
      // For All, the result is the sum of the Chrome and system-browser counts, each computed by
      // the branch below.
      if( browserType == BrowserType.All ){
          int chromeCount = getRiskyCountFor(BrowserType.Chrome);
          int systemBrowserCount = getRiskyCountFor(BrowserType.AndroidBrowser);
          count = chromeCount + systemBrowserCount;
      }else{     
          long startTime = System.currentTimeMillis();
          String filter = null;
          Uri uri = (browserType.includesChrome() ? BrowserUtils.getChromeHistoryUri() 
                : BrowserUtils.getHistoryUri());
            filter = uri.toString();
          String where = ( filter.contains("history") ? null : "bookmark = 0" );
          // Checked before Chrome, so any type that includes the system browser gets an exact row
          // count.
          if( browserType.includesAndroidBrowser() ){               
      
              count = countRows( uri, where, null, true );
              return count;
          }  else if(  browserType.includesChrome() ){
              // estimate the row count from the range of _id values
              int largestFrameId = countRows( uri, where, "_id" +" DESC LIMIT 1", false );
              int smallestFrameId = countRows( uri, where, "_id" +" ASC LIMIT 1", false  );
              
              // Example: a largest _id of 120 and a smallest of 21 give 100; when both lookups
              // return 0, as with no rows or a failed query, the count is 0.
              count = ( largestFrameId == 0 && smallestFrameId == 0 ) ? 0 : ( largestFrameId - smallestFrameId + 1 );
          }  
      }
	  	     
    return count;
  }
  
  /**
   * With count true, returns the cursor's row count. Otherwise returns the first column of the
   * first row, which with the _id projection and the given sort order is the highest or lowest
   * _id, or 0 for an empty result. Any exception yields 0.
   */
  private int countRows( Uri uri, String where ,String orderBy,boolean count ) {
    int autoIndex = 0;
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query( uri, new String[] { "_id" } , where , 
                null, orderBy );

      if( cursor != null) {
        cursor.moveToFirst();
        autoIndex = count ? cursor.getCount() : (cursor.getCount() > 0 && cursor.getColumnCount() > 0 ? cursor.getInt(0) : 0);
        cursor.close();
      }
    }catch( Exception e ) {
      autoIndex = 0;
      if (cursor != null) {
        cursor.close();
      }
    }
    
    return autoIndex;   
  }

  
}
