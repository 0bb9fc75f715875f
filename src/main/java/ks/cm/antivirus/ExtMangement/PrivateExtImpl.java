/*
 * Wraps the pridetail array and returns the desc string of its first element only; an empty array
 * or a missing desc makes getDesc return null.
 */
package ks.cm.antivirus.ExtMangement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrivateExtImpl implements ExtInterface.IPrivateExt{
	private JSONArray priDetailArray;
	
	PrivateExtImpl(JSONArray array){
		priDetailArray = array;
	}
	
	@Override
	public String getDesc() {
		String desc = null;
		if(null != priDetailArray){
			try {
				desc = ((JSONObject) priDetailArray.get(0))
						.getString(ExtInterface.IPrivateExt.DESC_KEY);
			} catch (JSONException e) {
			}
		}
		return desc;
	}

}
