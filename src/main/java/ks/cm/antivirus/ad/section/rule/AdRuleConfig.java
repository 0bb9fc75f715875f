/*
 * Holds one ad-blocking rule: its name, source, version ids, names by version, type ids, keywords,
 * URLs, and lists of package, process, service, receiver, activity and provider names. It also
 * holds the stopOnMatch flag and attached rule items and signatures. A parser-style caller fills
 * it through the add and set methods. AdRuleHolder wraps it, and AdDenyOperation copies its
 * component lists.
 */
package ks.cm.antivirus.ad.section.rule;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ks.cm.antivirus.ad.rule.data.AdRuleItem;
import ks.cm.antivirus.ad.rule.data.AdRuleSignature;

/**
 * 广告拦截的配置
 */
public class AdRuleConfig {

	private String ruleName;
	private List<Integer> versions;
	private Map<Integer, String> nameMap;
	private String ruleSource;
	
	private List<Integer> types;
	private List<String> keywordNames;
	private List<String> urlNames;
	
	//广告拦截的规则信息
	private List<String> packageNames = new ArrayList<String>();
	private List<String> processNames = new ArrayList<String>();
	private List<String> serviceNames = new ArrayList<String>();
	private List<String> receiverNames = new ArrayList<String>();
	private List<String> activityNames = new ArrayList<String>();
	private List<String> providerNames = new ArrayList<String>();
	private boolean stopOnMatch = false;
	
	private List<AdRuleItem> ruleItems;
	private List<AdRuleSignature> ruleSignatures;
	
	public void setRuleName(String name) {
		this.ruleName = name;
	}

	/**
	 * 添加版本信息
	 * 
	 * @param id
	 *            版本id (1-10)
	 * 
	 */
	public void addVersion(int id) {
		// The list is created before the range check, so getVersions is non-null after any call,
		// even a rejected one. Ids outside 1 to 10, such as 0 or 11, are dropped silently, and
		// repeats are ignored.
		if (versions == null) {
			versions = new ArrayList<Integer>();
		}
		if (id < 1 || id > 10) {
			return;
		}
		if (!versions.contains(id)) {
			versions.add(id);
		}
	}

	/**
	 * 添加名称信息
	 * 
	 * @param id
	 *            版本id
	 * @param name
	 *            名称
	 */
	public void putName(int id, String name) {
		// A later call with the same id replaces the earlier name.
		if (nameMap == null) {
			nameMap = new HashMap<Integer, String>();
		}
		nameMap.put(id, name);
	}
	
	/**
	 * 添加类型
	 * 
	 * @param type
	 *            类型id (1、2、3)
	 */
	public void addType(int type) {
		// Only 1, 2 and 3 are accepted, each stored once. Like addVersion, the list exists after
		// any call.
		if (types == null) {
			types = new ArrayList<Integer>();
		}
		if (type != 1 && type != 2 && type != 3) {
			return;
		}
		if (!types.contains(type)) {
			types.add(type);
		}
	}

	/**
	 * 添加关键字
	 * 
	 * @param keyword
	 */
	public void addKeyword(String keyword) {
		// Null or empty keywords are skipped, and duplicates are kept once in first-seen order.
		if (keywordNames == null) {
			keywordNames = new ArrayList<String>();
		}
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		if (!keywordNames.contains(keyword)) {
			keywordNames.add(keyword);
		}
	}

	/**
	 * 添加链接地址
	 * 
	 * @param url
	 */
	public void addUrl(String url) {
		if (urlNames == null) {
			urlNames = new ArrayList<String>();
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (!urlNames.contains(url)) {
			urlNames.add(url);
		}
	}

	/**
	 * May return null if addVersion was never called. The same holds for getNameMap and getTypes,
	 * unlike the name-list getters, which never return null.
	 */
	public List<Integer> getVersions() {
		return versions;
	}

	public Map<Integer, String> getNameMap() {
		return nameMap;
	}

	public List<Integer> getTypes() {
		return types;
	}

	/**
	 * Creates the list on demand, so callers can check size() without a null check. The returned
	 * list is the internal one.
	 */
	public List<String> getKeywordNames() {
		if (keywordNames == null) {
			keywordNames = new ArrayList<String>();
		}
		return keywordNames;
	}

	public List<String> getUrlNames() {
		if (urlNames == null) {
			urlNames = new ArrayList<String>();
		}
		return urlNames;
	}

	public String getRuleName() {
		return ruleName;
	}
	
	public void setRuleSource(String source) {
		this.ruleSource = source;
	}
	
	public String getRuleSource() {
		return this.ruleSource;
	}
	
	public void setRuleItems(List<AdRuleItem> items) {
		this.ruleItems = items;
	}
	
	public void setRuleSignatures(List<AdRuleSignature> signatures) {
		this.ruleSignatures = signatures;
	}
	
	public List<AdRuleItem> getRuleItems() {
		return this.ruleItems;
	}
	
	public List<AdRuleSignature> getRuleSignatures() {
		return this.ruleSignatures;
	}
	
	public void setStopOnMatch(boolean stopOnMatch) {
		this.stopOnMatch = stopOnMatch;
	}
	
	public boolean isStopOnMatch() {
		return stopOnMatch;
	}
	
	/**
	 * Unlike keywords and URLs, component names are not checked: duplicates, nulls and empty
	 * strings are all stored. The same applies to the other component-name adders.
	 */
	public void addPackageName(String name) {
		if (packageNames == null) {
			packageNames = new ArrayList<String>();
		}
		packageNames.add(name);
	}
	
	/**
	 * Lazily rebuilt when null so callers such as AdDenyOperation.addRules can call size()
	 * directly. The same pattern holds for each component-name getter below.
	 */
	public List<String> getPackageNames(){
		if (packageNames == null) {
			packageNames = new ArrayList<String>();
		}
		return packageNames;
	}
	
	public void addProcessName(String name) {
		if (processNames == null) {
			processNames = new ArrayList<String>();
		}
		processNames.add(name);
	}
	
	public List<String> getProcessNames(){
		if (processNames == null) {
			processNames = new ArrayList<String>();
		}
		return processNames;
	}
	
	public void addServiceName(String name) {
		if (serviceNames == null) {
			serviceNames = new ArrayList<String>();
		}
		serviceNames.add(name);
	}
	
	public List<String> getServiceNames(){
		if (serviceNames == null) {
			serviceNames = new ArrayList<String>();
		}
		return serviceNames;
	}
	
	public void addReceiverName(String name) {
		if (receiverNames == null) {
			receiverNames = new ArrayList<String>();
		}
		receiverNames.add(name);
	}
	
	public List<String> getReceiverNames(){
		if (receiverNames == null) {
			receiverNames = new ArrayList<String>();
		}
		return receiverNames;
	}
	
	public void addActivityName(String name) {
		if (activityNames == null) {
			activityNames = new ArrayList<String>();
		}
		activityNames.add(name);
	}
	
	public List<String> getActivityNames(){
		if (activityNames == null) {
			activityNames = new ArrayList<String>();
		}
		return activityNames;
	}
	
	public void addProviderName(String name) {
		if (providerNames == null) {
			providerNames = new ArrayList<String>();
		}
		providerNames.add(name);
	}
	
	public List<String> getProviderNames(){
		if (providerNames == null) {
			providerNames = new ArrayList<String>();
		}
		return providerNames;
	}
}
