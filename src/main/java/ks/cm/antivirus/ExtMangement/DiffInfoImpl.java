/*
 * Reads diff details (version, url and size) from the JSON object stored under a file entry's
 * differ key. When the object is null, or a key is missing or of the wrong type, the JSONException
 * is swallowed. The getter then returns -1 for numbers and null for the url.
 */
package ks.cm.antivirus.ExtMangement;

import org.json.JSONException;
import org.json.JSONObject;

class DiffInfoImpl implements ExtInterface.IRepDifInfo {
	private JSONObject diffJson;
	
	DiffInfoImpl(JSONObject json){
		diffJson = json;
	}

	@Override
	public int getVersion() {
		int version = -1;
		if(null != diffJson){
			try {
				version = diffJson.getInt(
						ExtInterface.IRepDifInfo.
																		VERSION_KEY);
			} catch (JSONException e) {
			}
			
		}
		return version;
	}

	@Override
	public String getUrl() {
		String url = null;
		if(null != diffJson){
			try {
				url = diffJson.getString(
						ExtInterface.IRepDifInfo.
																		URL_KEY);
			} catch (JSONException e) {
			}
		}
		return url;
	}

	@Override
	public long getSize() {
		long size = -1;
		if(null != diffJson){
			try {
				size = diffJson.getLong(
						ExtInterface.IRepDifInfo.
																		SIZE_KEY);
			} catch (JSONException e) {
			}
		}
		return size;
	}
	
}
