/*
 * Adapts a list of AdRuleHolder objects to the adware result interface, reporting itself as not
 * from the cloud, with timestamp 0 and never expired. loadRules must run first: it keeps the list
 * and builds an AdDenyOperation from it, and until it succeeds isAvailable is false. Queries then
 * read the holders, taking types from config versions, action types from versions and descriptions
 * from rule sources. The joined strings put "|" between items.
 */
package ks.cm.antivirus.ad.section.engine.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.ad.logging.AdDebugLog;
import ks.cm.antivirus.ad.section.deny.AdDenyOperation;
import ks.cm.antivirus.ad.section.rule.AdRuleHolder;

class ListAdwareResult implements AdwareInterface.IAdwareResultExt {

	private AdDenyOperation denyOps;
	private List<AdRuleHolder> results;
	private boolean valid = false;

	@Override
	public boolean isAvailable() {
		return this.valid;
	}
	
	@Override
	public List<String> getNames() {
		
		List<String> list = new ArrayList<String>();
		
		if (this.results == null) {
			return list;
		}
		
		for (int i = 0; i < this.results.size(); i++) {
			list.add(this.results.get(i).getRuleName());
		}
		
		return list;
	}

	@Override
	public List<Integer> getTypes(String name) {
		List<Integer> types = new ArrayList<Integer>();
		if (this.results != null) {
			for (AdRuleHolder rh : results) {
				if (rh.getRuleName().equals(name)) {
					List<Integer> ts = rh.getConfigVersions();
					if (ts != null) {
						for (Integer i : ts) {
							// Keeps the first occurrence of each value, so a version repeated
							// across holders with the same name appears once.
							if (!types.contains(i)) {
								types.add(i);
							}
						}
					}
				}
			}
		}
		
		return types;
	}
	
	@Override
	public List<Integer> getActTypes(String name) {
		List<Integer> types = new ArrayList<Integer>();
		if (this.results != null) {
			for (AdRuleHolder rh : results) {
				if (rh.getRuleName().equals(name)) {
					List<Integer> ts = rh.getVersions();
					if (ts != null) {
						for (Integer i : ts) {
							if (!types.contains(i)) {
								types.add(i);
							}
						}
					}
				}
			}
		}
		
		return types;
	}

	@Override
	public List<String> getDescriptions() {
		List<String> list = new ArrayList<String>();
		
		if (this.results != null) {
			for (int i = 0; i < results.size(); i++) {
				list.add(results.get(i).getRuleSource());
			}
		}
		
		return list;
	}

	@Override
	public String getDescription(String name) {
		if (this.results != null) {
			for (AdRuleHolder rh : this.results) {
				if (rh.getRuleName().equals(name)) {
					return rh.getRuleSource();
				}
			}
		}
		
		// An unknown name is returned as its own description rather than null.
		return name;
	}

	@Override
	public AdwareInterface.IAdDenyOperation getDenyOperation() {
		return this.denyOps;
	}

	boolean loadRules(List<AdRuleHolder> rules) {
		// A null or empty list marks the result invalid but leaves earlier results and deny
		// operations in place.
		if (rules == null || rules.size() == 0) {
			this.valid = false;
		} else if (rules.size() > 0) {
			// transform rules to deny operations
			AdDenyOperation ops = new AdDenyOperation();
			boolean loadOK = ops.addRules(rules);
			this.results = new ArrayList<AdRuleHolder>();
			// The caller's list itself is kept, so later changes to it show in every query.
			this.results = rules;
			this.valid = false;
			// valid becomes true only when addRules reports success; on failure denyOps keeps its
			// earlier value.
			if (loadOK) {
				this.denyOps = ops;
				this.valid = true;
			}
		}

		return this.valid;
	}

	@Override
	public String getIdsJoined() {
		String joined = "";
		if (this.results != null) {
			for (int i = 0; i < this.results.size(); i++) {
				String key = this.results.get(i).getKeyString();
				if (!TextUtils.isEmpty(key)) {
					joined += key;
					// The separator depends only on position, not on whether a key was added. Keys
					// a, b and an empty one give "a|b|", while a, an empty one and c give "a|c".
					if (i != this.results.size() - 1) {
						joined += "|";
					}
				}
			}
		}
		return joined;		
	}
	
	@Override
	public String getNamesJoined() {
		String name = "";
		if (this.results != null) {
			for (int i = 0; i < this.results.size(); i++) {
				name += results.get(i).getRuleName();
				if (i != this.results.size() - 1) {
					name += "|";
				}
			}
		} else {
			AdDebugLog.log('d', "GetSDKNameStr is null # ");
		}

		return name;
	}

	@Override
	public long getTimestamp() {
		return 0;
	}

	@Override
	public boolean isFromCloud() {
		return false;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public String toJsonString() {
		// Returns the pipe-joined rule names rather than JSON.
		return getNamesJoined();
	}

}
