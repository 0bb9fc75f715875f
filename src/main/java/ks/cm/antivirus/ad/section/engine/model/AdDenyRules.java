/*
 * Answers the deny-operation queries from a JSON array of rule objects. Each list query gathers
 * the string array stored under one key in every rule, in rule order. The close-view query ORs a
 * numeric flag across rules. The notification and view queries decode their entries with
 * DecodeUtils and then append the defaults from DefendAdManager.
 */
package ks.cm.antivirus.ad.section.engine.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ks.cm.antivirus.defend.DefendAdManager;
import ks.cm.antivirus.utils.DecodeUtils;

class AdDenyRules implements AdwareInterface.IAdDenyOperation {
	
	private JSONArray rules;
	AdDenyRules(JSONArray rules) {
		this.rules = rules;
	}

    /**
     * Collect the string arrays stored under the given key in all rules
     */
	private List<String> getStringList(String key) {
    	List<String> list = new ArrayList<String>();
		// A rule whose key is missing or null is skipped. Any failure ends the scan and returns
		// the strings gathered so far, so the result is never null.
		try {
			for (int i = 0; i < this.rules.length(); i++) {
				JSONObject obj = rules.getJSONObject(i);
				if (!obj.isNull(key)) {
					JSONArray array = (JSONArray) obj.get(key);
					if (array != null) {
						for (int j = 0; j < array.length(); j++) {
							// A non-string element throws here and is swallowed by the catch
							// below.
							String aStr = (String) array.get(j);
							list.add(aStr);
						}
					}
				}
			}
		} catch (Exception ex) {
		}
		return list;
    }

	@Override
	public List<String> getHosts() {
		return getStringList("host");
	}

	@Override
	public List<String> getFlowHosts() {
		return getStringList("flowhost");
	}

	@Override
	public List<String> getPassMatchHosts() {
		return getStringList("passmatchhost");
	}

	@Override
	public List<String> getPassMatchUrls() {
		return getStringList("passmatchurl");
	}

	@Override
	public List<String> getInterceptHosts() {
		return getStringList("InterceptHost");
	}

	@Override
	public List<String> getInterceptUrls() {
		return getStringList("InterceptUrl");
	}

	@Override
	public boolean isAdCloseViewDisabled() {
		// One nonzero value in any rule disables the view: values "0" and "1" give true. A rule
		// without the key, or with a non-string or non-numeric value, throws and makes the whole
		// answer false.
		try {
			boolean isDisabled = false;
			for (int i = 0; i < this.rules.length(); i++) {
				JSONObject obj = rules.getJSONObject(i);
				String curNm = (String) obj.get("disableAdCloseView");
				int aInt = Integer.parseInt(curNm);
				isDisabled |= (aInt != 0);
			}
			return isDisabled;
		} catch (Exception ex) {
		}
		return false;
	}

	@Override
	public List<String> getAdCache() {
		return getStringList("ADCache");
	}

	@Override
	public List<String> getAdApCache() {
		return getStringList("ADApCache");
	}

	@Override
	public List<String> getReceivers() {
		return getStringList("receivers");
	}

	@Override
	public List<String> getNotiRules() {
		List<String> sdklist = getStringList("NotiRules");
		if (sdklist.size() == 0) {
			return DefendAdManager.getInstance().getAdPackages();
		}
		// Decoded entries come first, then the manager's defaults; the bytes become a String using
		// the platform default charset.
		List<String> list = new ArrayList<String>
				(DefendAdManager.getInstance().getAdPackages().size() + sdklist.size());
		for (int i = 0; i < sdklist.size(); i++) {
			byte[] aByte = DecodeUtils.decode(sdklist.get(i));
			list.add(new String(aByte));
		}
		list.addAll(DefendAdManager.getInstance().getAdPackages());
		return list;
	}

	@Override
	public List<String> getViewRules() {
		List<String> sdklist = getStringList("ViewRules");
		if (sdklist.size() == 0) {
			return DefendAdManager.getInstance().getAdLabels();
		}
		List<String> list = new ArrayList<String>
			(DefendAdManager.getInstance().getAdLabels().size() + sdklist.size());
		for (int i = 0; i < sdklist.size(); i++) {
			byte[] aByte = DecodeUtils.decode(sdklist.get(i));
			list.add(new String(aByte));
		}
		list.addAll(DefendAdManager.getInstance().getAdLabels());
		return list;
	}
}
