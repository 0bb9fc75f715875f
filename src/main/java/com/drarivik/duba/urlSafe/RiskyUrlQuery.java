/*
 * Singleton query manager that rates URLs either straight from the cloud or from a local domain
 * cache with a cloud fallback. queryUrls posts a QueryTask to a single background HandlerThread,
 * so queries run one at a time. Each task calls executeQuery, which widens the stored
 * history-check time range and then picks the cloud-first or cache-first path. Cloud results are
 * saved to the databases, cache hits go to the history database, and expired cache entries trigger
 * a cleanup. The cancelled flag, set by stopAll and cleared by queryUrls, makes an in-flight cloud
 * query return an empty list without saving anything.
 */
package com.drarivik.duba.urlSafe;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.alterel.util.DebugLog;
import com.drarivik.duba.urlSafe.db.IRiskyUrlDBMgr;
import com.drarivik.duba.urlSafe.db.RiskType;
import com.drarivik.duba.urlSafe.db.RiskyUrlDbManager;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.common.utils.BrowserUtils;
import ks.cm.antivirus.main.GlobalPref;

public class RiskyUrlQuery implements IRiskyUrlQueryMgr {
	private static RiskyUrlQuery instance = null;
	private static final String LOG_TAG = "RiskyUrlQueryMgr";
	private final Context context;
	private IUrlQuery cloudQuery;
	/**
	 * Volatile because stopAll writes it from the caller's thread while the query thread reads it.
	 */
	private volatile boolean cancelled = false;
	private IRiskyUrlDBMgr dbMgr;
	/**
	 * 604,800,000 ms (seven days), which still fits in int arithmetic before widening; the short
	 * window is 86,400,000 ms (one day).
	 */
	private final long cacheExpiryMillis = 7 * 24 * 3600 * 1000;
	private final long shortCacheExpiryMillis = 1 * 24 * 3600 * 1000;

	private RiskyUrlQuery(Context context) throws NoSuchAlgorithmException {
		this.context = context;
		this.cloudQuery = UrlQueryClient.create(context);
		this.dbMgr = RiskyUrlDbManager.getInstance(context);

		BrowserUtils.initBrowserList(this.context);
	}

	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized IRiskyUrlQueryMgr getInstance(Context context)
			throws NoSuchAlgorithmException {
		if (instance == null) {
			com.alterel.util.DebugLog.log(LOG_TAG, "createInstance "
					+ LOG_TAG);
			instance = new RiskyUrlQuery(context);
		}
		return instance;
	}

	@Override
	public void queryUrls(List<UrlRecord> urlList, QueryMode queryMode,
			QueryCompleteCallback callback, BrowserType type, ScanMode scanMode) {
		DebugLog.log(LOG_TAG, "[" + LOG_TAG + "]asyncQuery start");

		ensureHandler();
		// Reset before posting, so a stopAll made before this call no longer suppresses the new
		// query.
		cancelled = false;
		handler.post(new QueryTask(this, urlList, type, queryMode, scanMode,
				callback));
	}

	@Override
	public synchronized void clearHistory(BrowserType browserType,
			IRiskyUrlHistoryScanner.ClearHistoryCallback historyCallback) {
		dbMgr.clearHistory(browserType, historyCallback);
	}

	private Handler handler = null;

	private HandlerThread handlerThread = null;

	private final String queryThreadName = LOG_TAG + ":" + "query_thread";

	/**
	 * Creates the thread and its Handler once; synchronized so that racing callers cannot start
	 * two threads.
	 */
	private synchronized void ensureHandler() {
		if (handlerThread == null) {
			handlerThread = new HandlerThread(queryThreadName);
			handlerThread.start();
		}

		if (handler == null) {
			handler = new Handler(handlerThread.getLooper());
		}
	}

	/**
	 * Shopping and Bank both collapse to FINANCIAL, the three medical categories collapse to
	 * MEDICAL, and anything unlisted becomes NORMAL_PAGE.
	 */
	private static PageType toCategory(UrlCategory cat) {
		PageType type;
		switch (cat) {
		case Porn:
			type = PageType.XXX_PAGE;
			break;
		case Shopping:
		case Bank:
			type = PageType.FINANCIAL;
			break;
		case Medical_Male:
		case Medical_Female:
		case Medical_Reproduction:
			type = PageType.MEDICAL;
			break;
		case Shellshock:
			type = PageType.SHELLSHOCK;
			break;
		default:
			type = PageType.NORMAL_PAGE;
		}
		return type;
	}

	static SafetyLevel riskLevelFromCode(int code) {
		SafetyLevel level;

		switch (code) {
		case 0:
			level = SafetyLevel.WHITE;
			break;
		case 1:
			level = SafetyLevel.BLACK;
			break;
		case 2:
			level = SafetyLevel.WEAK_BLACK;
			break;
		case -1:
			level = SafetyLevel.GRAY;
			break;
		default:
			level = SafetyLevel.UNDEFINED;
		}

		return level;
	}

	/**
	 * Code 3 and any unlisted code map to UNDEFINED, which isCacheExpire treats as already
	 * expired.
	 */
	static PageType categoryFromCode(int code) {
		PageType condition;
		switch (code) {
		case 0:
			condition = PageType.NORMAL_PAGE;
			break;
		case 1:
			condition = PageType.XXX_PAGE;
			break;
		case 2:
			condition = PageType.FINANCIAL;
			break;
		case 5:
			condition = PageType.SHELLSHOCK;
			break;
		case 4:
			condition = PageType.MEDICAL;
			break;
		default:
			condition = PageType.UNDEFINED;
		}
		return condition;
	}

	final List<UrlInfo> executeQuery(BrowserType type, List<UrlRecord> urlList,
			QueryMode queryMode, ScanMode scanMode) throws UrlSafeException {

		List<UrlInfo> queryResultList = null;

		// An empty list returns null rather than an empty list.
		if (urlList.size() == 0) {
			return queryResultList;
		}

		UrlRecord firstRecord = urlList.get(0);
		UrlRecord lastRecord = urlList.get(urlList.size() - 1);

		// Only widens the recorded range: the start moves if the first record is later than it,
		// and the end moves if the last record is earlier than it.
		if (type.includesAndroidBrowser()) {
			if (firstRecord.lastQueryTime > GlobalPref.getInstance()
					.getBrowserAllHistoryCheckStartTime()) {
				GlobalPref.getInstance().setBrowserAllHistoryCheckStartTime(
						firstRecord.lastQueryTime);
			}
			if (lastRecord.lastQueryTime < GlobalPref.getInstance()
					.getBrowserAllHistoryCheckEndTime()) {
				GlobalPref.getInstance().setBrowserAllHistoryCheckEndTime(
						lastRecord.lastQueryTime);
			}
		}
		if (type.includesChrome()) {
			if (firstRecord.lastQueryTime > GlobalPref.getInstance()
					.getChromeAllHistoryCheckStartTime()) {
				GlobalPref.getInstance().setChromeAllHistoryCheckStartTime(
						firstRecord.lastQueryTime);
			}
			if (lastRecord.lastQueryTime < GlobalPref.getInstance()
					.getChromeAllHistoryCheckEndTime()) {
				GlobalPref.getInstance().setChromeAllHistoryCheckEndTime(
						lastRecord.lastQueryTime);
			}
		}
		// Any other mode throws, and QueryTask reports that through onError.
		if (queryMode == QueryMode.CLOUD_FIRST) {
			queryResultList = queryFromCloud(urlList, scanMode);

		} else if (queryMode == QueryMode.DB_CACHE_FIRST) {
			queryResultList = queryFromDbAndCloud(urlList, scanMode);
		} else {
			throw new UrlSafeException("Unsupported argument", -1);
		}

		return queryResultList;
	}

	private List<UrlInfo> queryFromCloud(List<UrlRecord> urlList,
			ScanMode scanMode) {
		List<UrlInfo> queryResultList = null;
		DebugLog.log(LOG_TAG, "[" + LOG_TAG + "]" + "queryFromCloudImp start");
		List<UrlQueryResult> cloudQueryResultList = cloudQuery
				.queryUrlResults(urlList, scanMode);

		DebugLog.log(LOG_TAG, "[" + LOG_TAG + "][queryFromCloudImp]"
				+ "queryResultList count:" + cloudQueryResultList.size());

		queryResultList = new ArrayList<UrlInfo>();
		// When cancelled, the empty list is returned and nothing is written to the databases.
		if (!cancelled) {
			for (UrlQueryResult queryResult : cloudQueryResultList) {
				// Pairs each cloud result with the input record at the index indexOf finds, so
				// results are expected in the same order as urlList.
				int index = cloudQueryResultList.indexOf(queryResult);
				UrlRecord postRecord = urlList.get(index);
				UrlInfo urlInfo = new UrlInfo(postRecord.url, postRecord.title,
						postRecord.agent.getDisplayName(), toCategory(queryResult.getCategory()),
						riskLevelFromCode(queryResult.getCount()));
				queryResultList.add(urlInfo);
			}

			// Database writes share the instance lock with the cache read and cleanup paths.
			synchronized (this) {

				this.dbMgr.saveUrlsToAllDbs(queryResultList);
			}
		}

		return queryResultList;

	}

	private List<UrlInfo> queryFromDbAndCloud(List<UrlRecord> urlList,
			ScanMode scanMode) {
		DebugLog.log(LOG_TAG, "[" + LOG_TAG + "][queryFromDBAndCloudImp]"
				+ " start, urls count:" + urlList.size());
		List<UrlInfo> urlInfoList = new ArrayList<UrlInfo>();
		List<UrlRecord> unCachedList = new ArrayList<UrlRecord>();
		boolean hasExpiredCache = false;

		long currentTime = System.currentTimeMillis();

		synchronized (this) {
			Map<String, com.drarivik.duba.urlSafe.db.UrlRecord> cachedMap = this.dbMgr
					.queryDomains(urlList);
			// An empty map sends every URL to the cloud without extracting domains.
			if (cachedMap != null && cachedMap.size() == 0) {
				// no cached entries at all
				unCachedList.addAll(urlList);
			} else {
				for (UrlRecord record : urlList) {
					String domain = this.dbMgr
							.extractDomain(record.url);
					com.drarivik.duba.urlSafe.db.UrlRecord cachedDomData = cachedMap.get(domain);
					if (cachedDomData != null) {
						PageType category = categoryFromCode(cachedDomData.urlType);
						// Age is the time since the domain was last queried; fresh entries are
						// answered locally with the caller's URL and title.
						if (!isCacheExpire(category,
								currentTime - cachedDomData.lastQueryTime)) {
							UrlInfo urlInfo = new UrlInfo(record.url,
									record.title,
									record.agent.getDisplayName(), category,
									riskLevelFromCode(cachedDomData.fishType));
							urlInfoList.add(urlInfo);
						}

						else {
							// Expired entries are queried again and also trigger clearExpiredCache
							// below.
							hasExpiredCache = true;
							unCachedList.add(record);
						}
					} else {
						unCachedList.add(record);
					}
				}
				DebugLog.log(LOG_TAG, "[" + LOG_TAG
						+ "][queryFromDBAndCloudImp]" + " Cache summary, hit:"
						+ urlInfoList.size() + ", miss:" + unCachedList.size());
			}

			// Only cache hits are written here; cloud results are saved inside queryFromCloud.
			if (urlInfoList.size() > 0) {
				this.dbMgr.saveUrlsToHistoryDb(urlInfoList);
			}
		}

		if (unCachedList.size() > 0) {
			DebugLog.log(LOG_TAG, "[" + LOG_TAG + "][queryFromDBAndCloudImp]"
					+ " unCachedList count:" + unCachedList.size()
					+ ", query from cloud !");
			List<UrlInfo> cloudTotalResultList = queryFromCloud(unCachedList, scanMode);
			urlInfoList.addAll(cloudTotalResultList);
		}
		if (hasExpiredCache) {
			DebugLog.log(LOG_TAG, "[" + LOG_TAG + "][clearExpiredCacheDB]"
					+ " Cache expired, start to clean");
			synchronized (this) {
				this.dbMgr.clearExpiredCache(currentTime, cacheExpiryMillis,
						shortCacheExpiryMillis);
			}
		} else {
			DebugLog.log(LOG_TAG, "[" + LOG_TAG + "][queryFromDBAndCloudImp]"
					+ " No db cache is expired !");
		}

		return urlInfoList;
	}

	// Undefined entries always expire; normal pages after a week, known types after a day.
	private synchronized boolean isCacheExpire(PageType category,
			long expiredDuration) {
		// Example: a NORMAL_PAGE entry aged three days (259,200,000 ms) is within the week and is
		// kept, while an entry whose category reports isKnownType and is aged two days
		// (172,800,000 ms) exceeds the one-day window and expires.
		return category == PageType.UNDEFINED
				|| category == PageType.NORMAL_PAGE && expiredDuration > cacheExpiryMillis
				|| category.isKnownType() && expiredDuration > shortCacheExpiryMillis;
	}

	@Override
	public synchronized void queryHistoryAsync(BrowserType browserType,
			long startTime, long endTime, int maxResultCount, RiskType riskType,
			QueryCompleteCallback callback) {
		DebugLog.log(LOG_TAG, "[" + LOG_TAG
				+ "][queryRiskyUrlHistoriesInPeriod]" + " Start, from:"
				+ startTime + " to:" + endTime + " limit:" + maxResultCount);
		// The adapter turns database batches into UrlInfo lists for the caller's callback.
		QueryDbCallback dbCallback = new QueryDbCallback(this, callback);
		dbMgr.queryHistoryAsync(browserType, startTime, endTime, maxResultCount,
				riskType, dbCallback);
	}

	@Override
	public synchronized List<UrlInfo> queryHistory(BrowserType browserType,
			long startTime, long endTime, int maxResultCount, RiskType riskType) {
		List<UrlInfo> result = new ArrayList<UrlInfo>();

		List<com.drarivik.duba.urlSafe.db.UrlRecord> dbResult = null;
		// A database failure is swallowed, so callers get an empty list.
		try {
			dbResult = this.dbMgr.queryHistory(browserType, startTime, endTime,
					maxResultCount, riskType);
		} catch (Exception e) {
		}

		if (dbResult != null) {
			for (com.drarivik.duba.urlSafe.db.UrlRecord record : dbResult) {
				// History rows carry only a domain, so it stands in as the URL, with a fixed
				// "no_title".
				UrlInfo urlInfo = new UrlInfo(record.domain, "no_title",
						record.agent, categoryFromCode(record.urlType),
						riskLevelFromCode(record.fishType), record.lastQueryTime);
				result.add(urlInfo);
			}
		}
		return result;
	}

	@Override
	public synchronized UrlCount getUrlCounts(BrowserType type) {
		return dbMgr.getRiskyTypeResult(type);
	}

	@Override
	public void stopAll() {
		// Drops queued tasks; a task already running still finishes, but the flag below makes its
		// cloud step skip building and saving results.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		cancelled = true;
	}
}
