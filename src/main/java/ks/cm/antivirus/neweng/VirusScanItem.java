/*
 * Holds one detected item that can be sent in a Parcel. Items of type TYPE_FIRST or 0 are
 * cloud-checkable and turn cloudDescription into a behavior code on first use. The default type
 * TYPE_SECOND never does. Only the six plain fields are parceled, in a fixed order.
 */
package ks.cm.antivirus.neweng;

import android.os.Parcel;
import android.os.Parcelable;

import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeImpl;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.ad.BehaviorCode.IBehaviorCode;

class VirusScanItem implements Parcelable{

    private static final int TYPE_FIRST = 1;
    private static final int TYPE_SECOND = 2;

	String packageName;
	String packagePath;
	String appName;
	String virusName;
	int virusType = TYPE_SECOND;
	String cloudDescription;
    /**
     * Not parceled; rebuilt lazily from cloudDescription after unparceling.
     */
    private IBehaviorCode behaviorCode = null;

	public boolean isCloudCheckable() {
        return this.virusType == TYPE_FIRST || virusType == 0;
    }

    public BehaviorCodeInterface.IVirusCode getVirusCode() {
        if(isCloudCheckable()) {
            // Locks on the description string, so a cloud-checkable item with a null
            // cloudDescription throws NullPointerException here.
            synchronized (this.cloudDescription) {
                if(null==behaviorCode) {
                    behaviorCode = new BehaviorCodeImpl(this.cloudDescription);
                }
                // The parsed code is built once and reused on later calls.
                return behaviorCode.getVirusCode();
            }
        } else {
            return null;
        }
    }

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The creator must read these fields back in this same order: four strings, the type, then
		// the description.
		dest.writeString(packageName);
		dest.writeString(packagePath);
		dest.writeString(appName);
		dest.writeString(virusName);
		dest.writeInt(virusType);
		dest.writeString(cloudDescription);
	}
	
	private static final Parcelable.Creator<VirusScanItem> CREATOR = new VirusScanItemCreator();
	
	public static Parcelable.Creator<VirusScanItem> getCreator(){
		return CREATOR;
	}

    @Override
    public String toString() {
        // The labels in this text differ from the field names.
        return "VirusScanItem [mPkgName=" + packageName + ", mPkgPath=" + packagePath + ", mAppName="
                + appName + ", mVirusName=" + virusName + ", mVirusType=" + virusType + ", mCloudDes="
                + cloudDescription + "]";
    }
}
