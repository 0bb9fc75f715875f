/*
 * Reads one entry of a replace info's files array: source and destination MD5 values, the
 * destination URL and size, a default flag, and an optional diff object wrapped in DiffInfoImpl.
 * Each getter reads the JSON on demand and swallows JSONException. On a missing or mistyped key it
 * returns null for strings and objects, -1 for the size and false for the flag.
 */
package ks.cm.antivirus.ExtMangement;

import org.json.JSONException;
import org.json.JSONObject;

class FileInfoImpl implements ExtInterface.IRepFileInfo{
	private JSONObject fileJson;
	
	FileInfoImpl(JSONObject json){
		fileJson = json;
	}

	@Override
	public boolean isDefault() {
		boolean isDef = false;
		if(null != fileJson){
			try {
				// Only the integer 1 counts as default; 0, any other number or a missing key gives
				// false.
				isDef = fileJson.getInt(
						ExtInterface.IRepFileInfo.IS_DEFAULT_KEY)==1;
			} catch (JSONException e) {
			}
		}
		return isDef;
	}

	@Override
	public String getSrcMd5() {
		String md5 = null;
		if(null != fileJson){
			try {
				md5 = fileJson.getString(
						ExtInterface.IRepFileInfo.SRC_MD5_KEY);
			} catch (JSONException e) {
			}
		}
		return md5;
	}
	@Override
	public String getDstUrl() {
		String url = null;
		if(null != fileJson){
			try {
				url = fileJson.getString(
						ExtInterface.IRepFileInfo.DST_URL_KEY);
			} catch (JSONException e) {
			}
		}
		return url;
	}
	@Override
	public String getDstFileMd5() {
		String md5 = null;
		if(null != fileJson){
			try {
				md5 = fileJson.getString(
						ExtInterface.IRepFileInfo.DST_FILE_MD5_KEY);
			} catch (JSONException e) {
			}
		}
		return md5;
	}
	
	@Override
	public String getDstSignMd5() {
		String md5 = null;
		if(null != fileJson){
			try {
				md5 = fileJson.getString(
					ExtInterface.IRepFileInfo.DST_SIGN_MD5_KEY);
			} catch (JSONException e) {
			}
		}
		return md5;
	}
	
	@Override
	public long getDstSize() {
		long size = -1;
		if(null != fileJson){
			try {
				size = fileJson.getLong(
						ExtInterface.IRepFileInfo.DST_SIZE_KEY);
			} catch (JSONException e) {
			}
		}
		return size;
	}
	
	@Override
	public ExtInterface.IRepDifInfo getDiffer() {
		DiffInfoImpl diff = null;
		if(null != fileJson){
			try {
				JSONObject differJson = fileJson.getJSONObject(
							ExtInterface.IRepFileInfo.DIFFER_KEY);
				// A missing or non-object differ value throws before this line, so the method then
				// returns null.
				diff = differJson == null? null : new DiffInfoImpl(differJson);
			} catch (JSONException e) {
			}
		}
		return diff;
	}
	
}
