/*
 * Exposes cloud-delivered adware rules, held as a JSON array of objects with name, type, actType
 * and desc fields, together with the time they were fetched. create pairs the array with an
 * AdDenyRules view of the same array, and each query scans the objects in order. Results report
 * cloud origin and count as expired a day after the timestamp.
 */
package ks.cm.antivirus.ad.section.engine.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonAdwareResult implements AdwareInterface.IAdwareResultExt {
	
	private JSONArray rules = null;
	private AdDenyRules denyOps = null;
	private long timestamp = 0;

	private JsonAdwareResult(JSONArray jsonRules, AdDenyRules jsonDenyOps, long aTimestamp) {
		this.rules = jsonRules;
		this.denyOps = jsonDenyOps;
		this.timestamp = aTimestamp;
	}
	
	/**
	 * A null array yields null instead of an instance, so any instance from create reports
	 * isAvailable as true.
	 */
	public static JsonAdwareResult create(JSONArray jsonRules, long aTimestamp) {
		if (jsonRules == null) {
			return null;
		}
		AdDenyRules aAdDenyRules = new AdDenyRules(jsonRules);
		return new JsonAdwareResult(jsonRules, aAdDenyRules, aTimestamp);
	}
	
	@Override
	public boolean isAvailable() {
		if (this.rules == null || this.denyOps == null) {
			return false;
		}
		return true;
	}

	@Override
	public List<String> getNames() {
		List<String> list = new ArrayList<String>();
		// An entry without a string name ends the scan; the names read before it are returned.
		try {
			for (int i = 0; i < this.rules.length(); i++) {
				JSONObject obj = (JSONObject) rules.get(i);
				String name = (String) obj.get("name");
				list.add(name);
			}
		} catch (Exception ex) {
		}
		return list;
	}

	@Override
	public List<Integer> getTypes(String name) {
		List<Integer> list = new ArrayList<Integer>();
		try {
			for (int i = 0; i < this.rules.length(); i++) {
				JSONObject obj = (JSONObject) rules.get(i);
				String curNm = (String) obj.get("name");
				// Every rule with a matching name contributes, so duplicate names append their
				// types in order with no de-duplication. An element that is not an Integer throws
				// and ends the scan.
				if (curNm.equals(name)) {
					JSONArray array = (JSONArray) obj.get("type");
					for (int j = 0; j < array.length(); j++) {
						int type = (Integer) array.get(j);
						list.add(type);
					}
				}
			}
		} catch (Exception ex) {
		}
		return list;
	}
	
	@Override
	public List<Integer> getActTypes(String name) {
		List<Integer> list = new ArrayList<Integer>();
		try {
			for (int i = 0; i < this.rules.length(); i++) {
				JSONObject obj = (JSONObject) rules.get(i);
				String curNm = (String) obj.get("name");
				if (curNm.equals(name)) {
					JSONArray array = (JSONArray) obj.get("actType");
					for (int j = 0; j < array.length(); j++) {
						int type = (Integer) array.get(j);
						list.add(type);
					}
				}
			}
		} catch (Exception ex) {
		}
		return list;
	}

	@Override
	public List<String> getDescriptions() {
		List<String> list = new ArrayList<String>();
		try {
			for (int i = 0; i < this.rules.length(); i++) {
				JSONObject obj = (JSONObject) rules.get(i);
				String desc = (String) obj.get("desc");
				list.add(desc);
			}
		} catch (Exception ex) {
		}
		return list;
	}

	@Override
	public String getDescription(String name) {
		try {
			for (int i = 0; i < this.rules.length(); i++) {
				JSONObject obj = (JSONObject) rules.get(i);
				String curNm = (String) obj.get("name");
				if (curNm.equals(name)) {
					// Only the first rule with that name is used; no match or a failure gives
					// null.
					return (String) obj.get("desc");
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	@Override
	public AdwareInterface.IAdDenyOperation getDenyOperation() {
		return this.denyOps;
	}

	@Override
	public String getIdsJoined() {
		// No joined ids or names are kept for JSON rules, so both joined getters return null.
		return null;
	}
	
	@Override
	public String getNamesJoined() {
		return null;
	}

	@Override
	public long getTimestamp() {
		return this.timestamp;
	}

	@Override
	public boolean isFromCloud() {
		return true;
	}

	@Override
	public boolean isExpired() {
		// expires one day after the timestamp
		long delta = 24 * 60 * 60 * 1000;
		long now = System.currentTimeMillis();
		// The window is 86,400,000 ms: a timestamp 25 hours old is expired, one 23 hours old is
		// not, and a timestamp of 0 counts as expired.
		if (now - getTimestamp() > delta) {
			return true;
		}
		return false;
	}

	@Override
	public String toJsonString() {
		return rules.toString();
	}
}
