/*
 * Parses a detail JSON string once and hands out typed views of its sections: the pridetail array,
 * the repdetail object, the addetail array combined with the stored timestamp, and a nested
 * signcode value. Each getter re-reads detailJson on every call and swallows JSONException,
 * returning null when its section is missing or malformed. The state is only stored and returned,
 * starting at DEFAULT_STATE.
 */
package ks.cm.antivirus.ExtMangement;

import android.text.TextUtils;

import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;
import ks.cm.antivirus.ad.section.engine.model.JsonAdwareResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtDescImpl implements IExtDesc{
	private JSONObject detailJson;
	private int state = DEFAULT_STATE;
	private long timestamp;
	
	public ExtDescImpl(){
    	
    }
	
	/**
	 * A null or empty detail leaves detailJson null, so every section getter returns null; a
	 * malformed non-empty string throws JSONException here instead.
	 */
	public ExtDescImpl(String detail, long timestamp) throws JSONException{
		this.timestamp = timestamp;
		if(!TextUtils.isEmpty(detail)){
			detailJson  = new JSONObject(detail);
		}
		
	}
	
	@Override
	public void setState(int s) {
		state = s;
	}
	
	@Override
	public int getState(){
		return state;
	}

	@Override
	public ExtInterface.IPrivateExt getPrivateExt() {
		PrivateExtImpl privateExt = null;
		if(null != detailJson){
			try {
				privateExt = new PrivateExtImpl(
										detailJson.getJSONArray(PRI_DETAIL_KEY));
			} catch (JSONException e) {
			}
		}
		return privateExt;
	}

	@Override
	public ExtInterface.IReplaceExt getReplaceExt() {
		ReplaceExtImpl replaceExt = null;
		if(null != detailJson){
			try {
				replaceExt = new ReplaceExtImpl(
									detailJson.getJSONObject(REP_DETAIL_KEY));
			} catch (JSONException e) {
			}
		}
		return replaceExt;
	}
	
	@Override
	public ExtInterface.IVirusExt getVirusExt(){
		return null;
	}

	@Override
	public AdwareInterface.IAdwareResultExt getAdwareExt() {
		 JsonAdwareResult result = null;
		 if(null != detailJson){
			try {
				 result = JsonAdwareResult.create(
							detailJson.getJSONArray(AD_DETAIL_KEY), timestamp);
			} catch (JSONException e) {
			}
		 }
		
		return result;
	}

	@Override
	public String getSignCode() {
		String signCode = null;
		if(null != detailJson){
			try {
				JSONObject object = detailJson.getJSONObject(SIGN_CODE_KEY);
				signCode =  object.getString(SIGN_CODE_KEY);
			} catch (JSONException e) {
			}
		}
		return signCode;
	}

	@Override
	public boolean isExpired() {
		// Expired once more than 86,400,000 ms (24 hours) have passed since the timestamp; the
		// no-argument constructor leaves the timestamp at 0, so such a descriptor always reports
		// expired.
		return (System.currentTimeMillis() - getTimestamp()) > 1000*60*60*24;
	}

	@Override
	public long getTimestamp() {

		return timestamp;
	}
	
}
