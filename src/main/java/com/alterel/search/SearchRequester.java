/*
 * Builds URLs for hot words, suggestions and searches, starts a SearchTask for each request, and
 * turns JSON responses into item lists through static parsers. Request methods tag each SearchTask
 * with a type code (1 suggestions, 2 hot words, 3 search). The newest suggestion and search tasks
 * are kept, so a new request cancels the previous one of its kind. The dispatch methods forward
 * results to the single registered listener and clear the matching task field. Device and locale
 * values are computed on first use and cached in synchronized getters, and the server system
 * property can send every built URL to another host.
 */
package com.alterel.search;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alterel.util.DimenUtils;
import com.alterel.device.prop.SystemPropUtils;
import ks.cm.antivirus.utils.NetworkUtils;
import com.fenlatra.PicksMob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRequester {
	private SearchListener listener;
	private String locale = null;
	private String channelId = null;
	private int versionCode = -1;
	private String deviceId = null;
	private String machineId = null;
	private String brand = null;
	private String model = null;
	private int networkType = -1;
	
	/**
	 * Latest search and suggestion tasks; each is replaced on a new request and cleared when its
	 * result is dispatched or it is cancelled.
	 */
	private SearchTask searchTask = null; 
	private SearchTask suggestTask = null; 
	
	/**
	 * Parses an object whose "_s" array holds app entries and copies the shared "ext" value into
	 * each item's reportKey. Malformed JSON or a missing "_s" or "su" is logged and ends parsing,
	 * so the list keeps only the items read before the failure. Other fields fall back to opt
	 * defaults: -1 for sug, res and sc, 0 for at, and an empty string for text.
	 */
	public static List<AppItem> parseAppList(String json) {
		List<AppItem> list = new ArrayList<AppItem>();
		
		try {
			JSONObject jsonJson = new JSONObject(json);
			String ext = jsonJson.optString("ext");
			JSONArray array = jsonJson.getJSONArray("_s");
			int size = array.length();
			for (int i = 0; i < size; ++i) {
				JSONObject app = array.getJSONObject(i);
				
				AppItem item = new AppItem();
				item.setAccessType(app.optInt("at"));
				item.setVersionName(app.optString("av"));
				item.setAuthor(app.optString("au"));
				item.setAppId(app.optString("ai"));
				item.sourceUrl = app.getString("su");
				item.packageName = app.optString("pkg");
				item.suggestType = app.optInt("sug", -1);
				item.resType = app.optInt("res", -1);
				item.description = app.optString("des");
				item.score = app.optInt("sc", -1);
				item.reportKey = ext;
				
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Same layout as parseAppList, but su, at, av and ct are required, and a missing one stops
	 * parsing and returns the items built so far. Here su fills keyword and ai fills iconUrl.
	 */
	public static List<AdItem> parseAdList(String json) {
		List<AdItem> list = new ArrayList<AdItem>();
		
		try {
			JSONObject jsonJson = new JSONObject(json);
			String ext = jsonJson.optString("ext");
			JSONArray array = jsonJson.getJSONArray("_s");
			int size = array.length();
			for (int i = 0; i < size; ++i) {
				JSONObject app = array.getJSONObject(i);
				
				AdItem item = new AdItem();
				item.keyword = app.getString("su");
				item.appType = app.getInt("at");
				item.appVersion = app.getString("av");
				item.type = app.getInt("ct");
				item.pkgName = app.optString("pkg");
				item.url = app.optString("ad");
				item.suggestType = app.optInt("sug", -1);
				item.resType = app.optInt("res", -1);
				item.description = app.optString("des");
				item.iconUrl = app.optString("ai");
				item.appParam = app.optString("ap");
				item.reportKey = ext;
				
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * Reads pageinfo.total_found, then the matches array; recommendations from noresult are read
	 * only when the total is zero or less, and packages found in localPkgs, which maps installed
	 * package names to their PackageInfo, are dropped from them. Any exception is logged and the
	 * page is still built from whatever was parsed, so a failure after the total keeps the count
	 * but may leave the lists short.
	 */
	public static SearchPage parseSearchResult(String json, Map<String, PackageInfo> localPkgs) {
		int total = 0;
		int matchMode = 0;
		List<AppSearchItem> appList = new ArrayList<AppSearchItem>();
		List<RecomAppItem> recomList = new ArrayList<RecomAppItem>();
		
		try {
			JSONObject jsonJson = new JSONObject(json);
			JSONObject pageInfo = jsonJson.getJSONObject("pageinfo");
			String ext = jsonJson.optString("ext");
			
			total = pageInfo.getInt("total_found");
			if (total <= 0) {
				JSONArray noresult = jsonJson.getJSONArray("noresult");
				int size = noresult.length();
				for (int i = 0; i < size; ++i) {
					JSONObject app = noresult.getJSONObject(i);
					
					RecomAppItem item = new RecomAppItem();
					item.detailUrl = app.getString("clkurl");
					item.subtitle = app.getString("filesize");
					item.category = app.getString("genre");
					item.iconUrl = app.getString("logourl");
					item.packageName = app.getString("pkgname");
					item.score = app.getInt("sort");
					item.title = app.getString("title");
					item.description = app.optString("des");
					item.suggestType = app.optInt("sug", -1);
					item.resType = app.optInt("res", -1);
					item.reportKey = ext;
					
					// Skip recommendations that are already installed
					if (!localPkgs.containsKey(item.packageName)) {
						recomList.add(item);
					}
				}
			}
			
			// matches and match_mode are required even when nothing was found; if they are
			// missing, the recommendations already collected are still returned with an empty app
			// list.
			JSONArray matches = jsonJson.getJSONArray("matches");
			matchMode = jsonJson.getInt("match_mode");
			int size = matches.length();
			for (int i = 0; i < size; ++i) {
				JSONObject app = matches.getJSONObject(i).getJSONObject("attrs");
				
				AppSearchItem item = new AppSearchItem();
				item.title = app.getString("title");
				item.detailUrl = app.getString("clkurl");
				item.datePublished = app.getString("datepublished");
				item.category = app.getString("genre");
				item.iconUrl = app.getString("logourl");
				item.packageName = app.getString("pkgname");
				item.name = app.getString("name");
				item.rating = (float)app.getDouble("ratingvalue");
				item.reviewers = app.getInt("reviewers");
				item.subtitle = app.getString("numdownloads");
				item.tag = app.getInt("app_tag");
				item.versionCode = app.getInt("versioncode");
				item.versionCrc = app.getString("v_crc");
				item.description = app.optString("des");
				item.suggestType = app.optInt("sug", -1);
				item.resType = app.optInt("res", -1);
				item.fileSize = app.optString("filesize");
				item.appShowType = app.optInt("app_show_type", -1);
				item.type = app.optInt("app_action_type", -1);
				item.reportKey = ext;
				
				// 0: not installed, 1: installed, 2: installed with a newer version available
				PackageInfo pi = localPkgs.get(item.packageName);
				if (pi != null) {
					// For example, a result with versioncode 12 against an installed versionCode
					// 10 gets 2, while an installed 12 gets 1; a negative versioncode never counts
					// as newer.
					if (item.versionCode >= 0 && item.versionCode > pi.versionCode) {
						item.status = 2;
					} else {
						item.status = 1;
					}
				} else {
					item.status = 0;
				}
				
				appList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SearchPage page = new SearchPage();
		page.matchMode = matchMode;
		page.count = total;
		page.items = appList;
		page.extraItems = recomList;
		
		return page;
	}
	
	/**
	 * Each getter below fills its cache on first use, with null or a negative value as the
	 * not-yet-loaded marker, so later calls return the first value; for example, language en and
	 * country US give "en_US".
	 */
	synchronized final String getLocale() {
		if (locale == null) {
			locale = String.format("%s_%s", PicksMob.getInstance().getLanguage(), PicksMob.getInstance().getCountry());
		}
		return locale;
	}
	
	synchronized final String getChannelId() {
		if (channelId == null) {
			channelId = DimenUtils.getChannelId();
		}
		return channelId;
	}
	
	synchronized final String getDeviceId() {
		if (deviceId == null) {
			deviceId = DimenUtils.getDeviceId(PicksMob.getInstance().getContext());
		}
		return deviceId;
	}
	
	synchronized final int getVersionCode() {
		if (versionCode < 0) {
			Context context = PicksMob.getInstance().getContext();
			versionCode = DimenUtils.getVersionCode(context, context.getPackageName());
		}
		return versionCode;
	}
	
	synchronized final String getMachineId() {
		if (machineId == null) {
			machineId = DimenUtils.getMachineId();
		}
		return machineId;
	}
	
	synchronized final String getBrand() {
		if (brand == null) {
			brand = SystemPropUtils.get("ro.product.brand", "unknow");
		}
		return brand;
	}
	
	synchronized final String getModel() {
		if (model == null) {
			model = SystemPropUtils.get("ro.product.model", "unknow");
		}
		return model;
	}
	
	synchronized final int getNetworkType() {
		if (networkType < 0) {
			// 1 when Wi-Fi is connected at the first call, otherwise 2; that value is kept for the
			// requester's life.
			networkType = NetworkUtils.isWifiConnected(PicksMob.getInstance().getContext()) ? 1 : 2;
		}
		return networkType;
	}
	
	/**
	 * Clears searchTask before notifying, so a later cancelSearch has no finished task to cancel;
	 * nothing is delivered when no listener is set.
	 */
	final void dispatchSearchResult(int totalHit, int matchMode, int currentPage,
			List<AppSearchItem> appList, List<RecomAppItem> recomList) {
		searchTask = null;
		if (listener != null) {
			listener.onSearchResult(totalHit, matchMode, currentPage, appList, recomList);
		}
	}
	
	/**
	 * Unlike the other dispatchers, this leaves both task fields untouched.
	 */
	void dispatchAppList(List<AppItem> appList) {
		if (listener != null) {
			listener.onAppList(appList);
		}
	}
	
	void dispatchAdList(List<AdItem> adList) {
		// Cleared before notifying, so a later cancelSuggestions has no task to cancel.
		suggestTask = null;
		if (listener != null) {
			listener.onAdList(adList);
		}
	}
	
	/** The system property that, when set, names the search and suggestion server (a test's). */
	public static final String SERVER_PROPERTY = "search.server";

	/** url with its scheme and host replaced by the search.server property, when that is set. */
	static String server(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (TextUtils.isEmpty(server)) {
			return url;
		}
		return server.replaceAll("/+$", "") + url.substring(url.indexOf('/', "http://".length()));
	}

	/**
	 * Suggestion URL asking for 10 entries; an empty word or an encoding failure returns an empty
	 * string. Type 1 adds appm, type 2 adds game, and any other type keeps the bare /ss/ path; for
	 * example, word "a b" with type 2 ends in /ss/game?_v=2&_k=a+b&_n=10.
	 */
	private String buildSuggestUrl(String word, int type) {
		String query = "";
		if (TextUtils.isEmpty(word)) {
			return query;
		}
		
		try {
			String url = server("http://sug.appsearch.example/ss/");
			if (type == 1) {
				url += "appm";
			} else if (type == 2) {
				url += "game";
			}
			
			url += "?";
			url += "_v=" + 2;
			
			url += "&";
			url += "_k=" + java.net.URLEncoder.encode(word, "utf-8");
			
			url += "&";
			url += "_n=" + 10;
			
			query = url;
		} catch (java.lang.Exception e) {}
		
		return query;
	}
	
	/**
	 * Hot-word URL asking for 100 entries, with the same type-to-path mapping as buildSuggestUrl
	 * but version 1; nothing here throws, so it never returns empty.
	 */
	private String buildHotUrl(int type) {
		String url = server("http://sug.appsearch.example/hot/");
		if (type == 1) {
			url += "appm";
		} else if (type == 2) {
			url += "game";
		}
		
		url += "?";
		url += "_v=" + 1;
		
		url += "&";
		url += "_n=" + 100;
		
		return url;
	}
	
	/**
	 * Search URL with the word encoded as UTF-8; type 2 adds s_typ=1 and out_source=2, any other
	 * type only out_source=1. A null word makes the encoder throw, which is swallowed and yields
	 * an empty string.
	 */
	private String buildSearchUrl(String word, int type, int pageno, int pagesize) {
		String query = "";
		
		try {
			String url = server("http://search.appsearch.example/");
			
			url += "?kw=" + java.net.URLEncoder.encode(word, "utf-8");
			url += "&s_pagesize=" + pagesize;
			url += "&s_page=" + pageno;
			url += "&s_ver=" + 1;
			if (type == 2) {
				url += "&s_typ=" + 1;
				url += "&out_source=" + 2;
			} else {
				url += "&out_source=1";
			}
			
			query = url;
		} catch (java.lang.Exception e) {}
		
		return query;
	}
	
	
	/**
	 * After this, the dispatch methods drop the results of tasks still running.
	 */
	public void clearListener() {
		if (listener != null) {
			listener = null;
		}
	}
	
	public void setListener(SearchListener listener) {
		this.listener = listener;
	}
	
	public void requestHotWords(int type) {
		String url = buildHotUrl(type);
		
		// Hot-word tasks are not kept, so they cannot be cancelled and several may run at once.
		new SearchTask(this, 2).execute(new String[]{url});
	}
	
	public void requestSuggestions(String word, int type) {
		Log.e("bbc", "get word " + word);
		String url = buildSuggestUrl(word, type);
		
		// Only the newest suggestion task is tracked, so the previous one is cancelled first.
		if (suggestTask != null) {
			suggestTask.cancel(false);
		}
		suggestTask = (SearchTask) new SearchTask(this, 1).execute(new String[]{url});
	}
	
	public void cancelSuggestions() {
		if (suggestTask != null) {
			suggestTask.cancel(false);
			suggestTask = null;
		}
	}
	
	public void requestSearch(String word, int type, int pageno, int pagesize) {
		String url = buildSearchUrl(word, type, pageno, pagesize);
		
		// Only the newest search task is tracked, so the previous one is cancelled first.
		if (searchTask != null) {
			searchTask.cancel(false);
		}
		searchTask = (SearchTask) new SearchTask(this, 3).execute(new String[]{url});
	}
	
	public void cancelSearch() {
		if (searchTask != null) {
			searchTask.cancel(false);
			searchTask = null;
		}
	}
}
