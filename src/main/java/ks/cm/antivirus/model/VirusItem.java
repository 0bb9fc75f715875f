/*
 * Holds list and selection state for a scanned APK alongside an IApkResult, sharing AppEntryBase
 * with AppItem. It adds toJsonObject, which reduces the item to a two-field JSON object for
 * output.
 */
package ks.cm.antivirus.model;

import android.content.pm.ApplicationInfo;

import ks.cm.antivirus.neweng.DataInterface;
import ks.cm.antivirus.neweng.IApkResult;
import ks.cm.antivirus.view.HeaderAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class VirusItem extends AppEntryBase implements HeaderAdapter.Ob {

	private IApkResult apkResult;
	private ApplicationInfo applicationInfo;
	private boolean selected = false;
	private int position = -1;
	private int headerIndex = -1;
	private int category;
	private ThreatInfo threatInfo;
	
	public boolean isSpecialThreat() {
		return threatInfo != null ? threatInfo.isActionBlock() : false; 
	}

	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	public int getHeaderIndex() {
		return headerIndex;
	}

	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}

	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}
	
	/**
	 * Reads the FLAG_SYSTEM bit as AppItem does; a missing ApplicationInfo gives false.
	 */
	public boolean isSystemApp() {
		if(this.applicationInfo != null) {
			return ((this.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
		}else {
			return false;
		}
	}

	/**
	 * Boxes category as an Integer so equal categories give equal section keys.
	 */
	@Override
	public Object getSectionKey() {
		return category;
	}
	
	
	/**
	 * Builds {"v": name, "e": "1"}, where e is always the string "1". v is "" when there is no
	 * apkResult, when getVirusData() returns null, or when the name equals "Virus.Client.Def". A
	 * null name from getVirusName goes to put as null, and org.json then leaves v out.
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject jsObj = new JSONObject();
		
		if(apkResult == null){
			jsObj.put("v", "");
			jsObj.put("e", Integer.toString(1));
		
		} else {
		
			DataInterface.IVirusData virusData = apkResult.getVirusData();
			String vname = "";
			if(virusData != null){
				vname = virusData.getVirusName();
			}
			// Calling equals on the constant keeps a null vname from throwing.
			if(!ThreatInfo.DEFAULT_VIRUS_NAME.equals(vname)){
					jsObj.put("v", vname );
			}else{
				jsObj.put("v", "");
			}
			jsObj.put("e", Integer.toString(1));
		}
			return jsObj;
	}
}
