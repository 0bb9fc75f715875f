/*
 * Reads one app entry, repack or genuine, from the replace section: package name, version code and
 * string, certificate MD5, app name, file list and an optional destination code. ReplaceExtImpl
 * builds it only after isValidReplaceInfo accepts the object, so the getters read info without a
 * null check. Each getter swallows JSONException and falls back to null, 0 or false.
 */
package ks.cm.antivirus.ExtMangement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReplaceInfoImpl implements ExtInterface.IReplaceInfo{
	private JSONObject info;
	private boolean isGenuine = false;
	ReplaceInfoImpl(JSONObject json, boolean isGenuine){
		info = json;
		this.isGenuine = isGenuine;
	}
	
	
	/**
	 * Valid only when certmd5, appname, pkgname, vercode, verstr and files are all present, since
	 * getString and getJSONArray throw on a missing key, which leaves isValid false. hasbecode and
	 * dstbecode are optional.
	 */
	static boolean isValidReplaceInfo(JSONObject jsonObject){
		boolean isValid = false;
		if(null != jsonObject){
			try {
				isValid = jsonObject.getString(
						ExtInterface.IReplaceInfo.
																CERT_MD5_KEY)
										!= null
						&& jsonObject.getString(
								ExtInterface.IReplaceInfo.
																APP_NAME_KEY)
														!= null
						&& jsonObject.getString(
								ExtInterface.IReplaceInfo.
																PKG_NAME_KEY)
														!= null
						&& jsonObject.getString(
								ExtInterface.IReplaceInfo.
																VERSION_CODE_KEY)
														!= null
						&& jsonObject.getString(
								ExtInterface.IReplaceInfo.
																VERSION_STR_KEY)
														!= null
						&& jsonObject.getJSONArray(
								ExtInterface.IReplaceInfo.
																FILES_KEY)
														!= null;
			} catch (JSONException e) {
			}
		}
		return isValid;
	}
	
	@Override
	public String getPkgName() {
		String name = null;
		try {
			name = info.getString(
					ExtInterface.IReplaceInfo.
																PKG_NAME_KEY);
		} catch (JSONException e) {
		}
		return name;
	}

	@Override
	public long getVersionCode() {
		long code=0;
		try {
			// vercode is held as a string, e.g. "123" parses to 123; a missing key leaves 0.
			code = Long.parseLong(
					info.getString(
							ExtInterface.IReplaceInfo.
																VERSION_CODE_KEY));
		} catch (JSONException e) {
		}
			
		return code;
	}
	
	@Override
	public String getCertMd5() {
		String md5 = null;
		try {
			md5 = info.getString(
					ExtInterface.IReplaceInfo.
																	CERT_MD5_KEY);
		} catch (JSONException e) {
		}
		return md5;
	}
	
	@Override
	public String getVersionStr() {
		String str = null;
		try {
			str = info.getString(
					ExtInterface.IReplaceInfo.
																VERSION_STR_KEY);
		} catch (JSONException e) {
		}
		return str;
	}

	// 1 for genuine, 0 for repack
	@Override
	public int getType() {
		return isGenuine ? 1 : 0;
	}

	@Override
	public String getAppName() {
		String name = null;
		try {
			name = info.getString(
					ExtInterface.IReplaceInfo.APP_NAME_KEY);
		} catch (JSONException e) {
		}
		return name;
	}
	@Override
	public List<ExtInterface.IRepFileInfo> getFiles() {
		// Built fresh on each call. An empty files array gives an empty list, while a missing
		// array or a non-object element discards any entries already added and returns null.
		List<ExtInterface.IRepFileInfo> infos = new ArrayList<ExtInterface.IRepFileInfo>();
		try {
			JSONArray array = info.getJSONArray(
					ExtInterface.IReplaceInfo.
																	FILES_KEY);
			for(int i=0;i<array.length();i++){
				infos.add(new FileInfoImpl(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			infos = null;
		}
		return infos;
	}
	
	@Override
	public String getDstBeCode() {
		String beCode =null;
		// dstbecode is read only when the hasbecode flag is set; otherwise null is returned even
		// if the key exists.
		if(hasBeCode()){
			try {
				beCode = info.getString(
						ExtInterface.IReplaceInfo.
																DST_BE_CODE_KEY);
			} catch (JSONException e) {
			}
		}
		return beCode;
	}
	@Override
	public boolean hasBeCode(){
		try {
			// Compared as a string, so hasbecode must be exactly "1"; a missing key returns false.
			return info.getString(
					ExtInterface.IReplaceInfo.
																HAS_BE_CODE_KEY)
								.equals("1");
		} catch (JSONException e) {
		}
		return false;
	}
	
	
	
}
