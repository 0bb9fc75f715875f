/*
 * Wraps the repdetail object and builds ReplaceInfoImpl views of its repack and genuine
 * sub-objects, passing isGenuine as false and true respectively. A view is returned only when
 * isValidReplaceInfo accepts the sub-object. A missing key makes getJSONObject throw, which yields
 * null.
 */
package ks.cm.antivirus.ExtMangement;

import org.json.JSONException;
import org.json.JSONObject;

class ReplaceExtImpl implements ExtInterface.IReplaceExt{
	private JSONObject repDetail;
	
	ReplaceExtImpl(JSONObject json){
		repDetail = json;
	}

	@Override
	public ExtInterface.IReplaceInfo getRepack() {
		ExtInterface.IReplaceInfo repack = null;
		if(null != repDetail){
			try {
				repack = ReplaceInfoImpl.isValidReplaceInfo(
							repDetail.getJSONObject(ExtInterface.IReplaceExt.REPACK_KEY))?
								new ReplaceInfoImpl(
										repDetail.getJSONObject(
											ExtInterface.IReplaceExt.REPACK_KEY),
											false)
							:
								null;
			} catch (JSONException e) {
			}
			
		}
		return repack;
	}
	
	@Override
	public ExtInterface.IReplaceInfo getGenuine() {
		ExtInterface.IReplaceInfo genuine = null;
		if(null != repDetail){
			try {
				// The sub-object is looked up twice, once for the validity check and once for the
				// constructor.
				genuine = ReplaceInfoImpl.isValidReplaceInfo(repDetail.getJSONObject(GENUINE_KEY))?
								new ReplaceInfoImpl(
										repDetail.getJSONObject(
												ExtInterface.IReplaceExt.GENUINE_KEY),
													true)
								:
									null;
			} catch (JSONException e) {
			}
		}
		return genuine;
	}

}
