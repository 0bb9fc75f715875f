/*
 * Holds one scanned app's result and answers the IApkResult queries from it. Simple getters read
 * fields directly, while threat checks decode behaviorJson through a BehaviorCodeImpl that is
 * built lazily and cached under a private lock. Ext data is parsed lazily from extJson and
 * extVersion into an IExtDesc. The object can be written to a Parcel for transfer or turned into a
 * ScanRecord for storage. resetBehaviorCache and resetExtDesc drop the parsed forms, so later
 * calls parse the current strings again.
 */
package ks.cm.antivirus.neweng;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.Arrays;

import ks.cm.antivirus.ExtMangement.ExtDescImpl;
import ks.cm.antivirus.ExtMangement.ExtInterface;
import ks.cm.antivirus.ExtMangement.IExtDesc;
import ks.cm.antivirus.ExtMangement.RepFilterInterface;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeImpl;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.ad.BehaviorCode.IBehaviorCode;
import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;
import ks.cm.antivirus.neweng.db.ScanRecord;
import ks.cm.antivirus.neweng.leakscan.AppHoleResult;
import ks.cm.antivirus.utils.AppTypeChecker;

import org.json.JSONException;

public class ApkResultImpl implements IApkResult {

	public String packageName, appName, filePath;

	public String appId;

	public String displayName;
	
	// some special data
	public DataImpl.VirusDataImpl virusData = null;
	protected DataImpl.AdwareDataImpl adwareData = null;
	protected DataImpl.PriDataImpl privacyData = null;

	protected boolean enabled = true;
	public int threatLevel = 0;
	public int priority = 3;
	public int category = 0;
	public String digest; //ver name
	protected long firstSeen = 0;
	protected long size = 0;
	public long dataSize = 0;
	protected long lastModified = 0;
	protected long installTime = 0;
	public boolean trusted;
	protected boolean flagged, reported;

	protected String behaviorJson = "";
	protected String extraInfo = "";
	protected boolean loaded;
	protected String extJson = "";
	
	/**
	 * Parsed form of behaviorJson. The getters below build it on first use and resetBehaviorCache
	 * clears it, always while holding lock.
	 */
	private IBehaviorCode behaviorCache = null;

	protected long scanDuration;
	
	protected int scanCount;

	public boolean whitelisted, selected;

	public long sortKey = -1;

	protected String signer = "";
	/**
	 * Bit 0 marks an installed package (see isInstalled). The whole value is stored as the
	 * record's white field.
	 */
	protected long flagBits = 0;
	protected PaymentDataImpl paymentData = null;

	protected long extVersion = 0;

	protected String extraData = "";

	/**
	 * Parsed from extJson on the first call to getAdwareResultExt; access is not guarded by lock.
	 */
	private IExtDesc extDesc;

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public String getLabel() {
		// Reads filePath. toResultBean stores the same field as the record's appName, so both
		// views agree.
		return filePath;
	}

	@Override
	public String getDigest() {
		return appName;
	}

	@Override
	public String getPath() {
		return appId;
	}

	
	private final Object lock = new Object();
	
	protected BehaviorCodeInterface.IAdwareResult getCachedAdwareResult() {
		// Unlike getAdwareResult, an empty behaviorJson returns null here without building a cache
		// entry.
		if (TextUtils.isEmpty(behaviorJson))
			return null;
		synchronized (lock) {
			if (behaviorCache == null)
				behaviorCache = new BehaviorCodeImpl(behaviorJson);
			return behaviorCache.getAdwareResult();
		}
	}
	
	@Override
	public BehaviorCodeInterface.IAdwareResult getAdwareResult() {
		synchronized (lock) {
			// Builds the cache even when behaviorJson is empty and leaves the parse result to
			// BehaviorCodeImpl.
			if (behaviorCache == null)
				behaviorCache = new BehaviorCodeImpl(behaviorJson);
			return behaviorCache.getAdwareResult();
		}
	}

	@Override
	public BehaviorCodeInterface.IVirusCode getVirusResult() {
		synchronized (lock) {
			if (behaviorCache == null)
				behaviorCache = new BehaviorCodeImpl(behaviorJson);
			return behaviorCache.getVirusCode();
		}
	}

	@Override
	public BehaviorCodeInterface.IPrivacyCode getPrivacyResult() {
		//StubImpl
		return null;
	}

	@Override
	public BehaviorCodeInterface.IReplaceCode getReplaceResult() {
		//StubImpl
		return null;
	}

	@Override
	public AdwareInterface.IAdwareResultExt getAdwareResultExt() {
		try {
			// If the constructor throws, extDesc stays null and the next call parses again. In the
			// meantime the error yields null.
			if (extDesc == null)
				extDesc = new ExtDescImpl(extJson, extVersion);

			return extDesc.getAdwareExt();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public ExtInterface.IPrivateExt getPrivateExt() {
		//StubImpl
		return null;
	}

	@Override
	public ExtInterface.IVirusExt getVirusExt() {
		//StubImpl
		return null;
	}

	@Override
	public RepFilterInterface.IRepExtFilter getRepFilter(String packageName) {
		//StubImpl
		return null;
	}

	@Override
	public DataInterface.IAdData getAdData() {
		return adwareData;
	}

	@Override
	public DataInterface.IPrivacyData getPrivacyData() {
		//StubImpl
		return null;
	}

	@Override
	public DataInterface.IVirusData getVirusData() {
		return virusData;
	}

	@Override
	public void clearCache() {
		//StubImpl
	}

	@Override
	public BehaviorCodeInterface.IPaymentCode getPaymentCode() {
		if (TextUtils.isEmpty(behaviorJson))
			return null;
		synchronized (lock) {
			if (behaviorCache == null)
				behaviorCache = new BehaviorCodeImpl(behaviorJson);
			return behaviorCache.getPaymentCode();
		}
	}

	@Override
	public DataInterface.IPaymentData getPaymentData() {
		return paymentData;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
        // The write order is fixed: first the four nullable blocks, each a marker int followed by
        // its fields when present, then the scalar fields. A reader has to consume them in exactly
        // this sequence. Only the fields below are written; size, dataSize, the timestamps and the
        // scan counters are not.
        DataImpl.VirusDataImpl.writeNullableToParcel(virusData, out);
		DataImpl.AdwareDataImpl.writeNullableToParcel(adwareData, out);
		DataImpl.PriDataImpl.writeNullableToParcel(privacyData, out);
		PaymentDataImpl.writeNullable(paymentData, out, flags);

        out.writeInt(enabled ? 1 : 0);
        out.writeString(packageName);
        out.writeString(appName);
        out.writeString(filePath);
        out.writeLong(flagBits);
        out.writeString(behaviorJson);
		out.writeString(extraInfo);
        out.writeString(extJson);
        out.writeString(signer);

        out.writeInt(selected ? 1 : 0);
        out.writeString(extraData);
		// A null appId is written as an empty string, so it comes back as an empty string, not
		// null.
		out.writeString(appId !=  null ? appId : "");
		out.writeInt(category);
		out.writeInt(threatLevel);
		out.writeInt(priority);
		out.writeString(digest);
	}

	/**
	 * Synchronized on this rather than on lock, so it does not wait on behavior parsing.
	 */
	public synchronized ScanRecord toResultBean() {
		ScanRecord bean = new ScanRecord();
		bean.appId = appId;
		bean.appName = filePath;
		bean.pkgName = packageName;
		bean.apkPath = appName;
		bean.size = size;
		bean.detailTime = lastModified;
		bean.lastScanInstallTime = installTime;
		bean.dataSize = dataSize;
		bean.cloudCode = behaviorJson;
		bean.localExtStr = extraData;
		bean.localCode = extraInfo;
		bean.cloudExtStr = extJson;
		bean.signMd5 = signer;
		bean.white = flagBits;
		bean.cloudScanTime = firstSeen;
		if (virusData != null) {
			bean.virusName = virusData.virusName;
			// Narrowed to short; levels within the short range pass through unchanged.
			bean.virusType = (short) virusData.virusLevel;
		}
		bean.scanDuration = scanDuration;
		bean.scanCount = scanCount;
		bean.flagged = flagged;
		bean.reported = reported;
		// The record's trusted flag comes from whitelisted, not from the trusted field.
		bean.trusted = whitelisted;
        return bean;
	}

	@Override
	public boolean isSystemApp() {
		return flagged;
	}

	@Override
	public boolean isCloudChecked() {
		return enabled;
	}

	@Override
	public boolean isUserTrusted() {
		// True only for category 1 with virus data at level 2, the level a new VirusDataImpl
		// starts with.
		return category == 1 && virusData != null && virusData.virusLevel == 2;
	}

	@Override
	public boolean isInstalled() {
        // Tests bit 0 of flagBits. For example, flagBits 5 (binary 101) counts as installed and 4
        // does not.
        return (flagBits & 1L) != 0;
	}

	@Override
	public boolean isUpdated() {
		return false;
	}

	@Override
	public boolean isDebuggable() {
		return false;
	}

	@Override
	public boolean isSigned() {
        // Applies only to packages that are not installed. A clicked ad rules the result out;
        // otherwise it needs a positive counter, flag 136 clear and flag 138 set. isScanned
        // follows the same path but tests isFlagGroupSet instead of flag 138.
        BehaviorCodeInterface.IAdwareResult result = getAdwareResult();
		if (result != null && !isInstalled()) {
			if (adwareData != null && adwareData.adClicked)
				return false;
			BehaviorCodeInterface.IReplaceCode replaceInterface = getReplaceResult();
			if (replaceInterface != null && replaceInterface.isFirstFlag()) {
				if (adwareData != null && adwareData.adClicked)
					return false;
			}
			if ((result.getCounter() > 0) && !result.isFlag136() && result.isFlag138()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isScanned() {
        BehaviorCodeInterface.IAdwareResult result = getAdwareResult();
        if (result != null && !isInstalled()) {
        	if (adwareData != null && adwareData.adClicked)
        		return false;
        	BehaviorCodeInterface.IReplaceCode replaceInterface = getReplaceResult();
        	if (replaceInterface != null && replaceInterface.isFirstFlag()) {
        		if (adwareData != null && adwareData.adClicked)
        			return false;
        	}
        	if ((result.getCounter() > 0) && !result.isFlag136() && result.isFlagGroupSet()) {
        		return true;
        	}
        }
        return false;
	}

	@Override
	public boolean isMalicious() {
        // When privacy data and items are present, the app counts only if some risk type is not
        // defended by the privacy rule. Without them, any dangerous privacy code counts. isAdware
        // applies the same test to warning types.
        BehaviorCodeInterface.IPrivacyCode privacyCode = getPrivacyResult();
        if (privacyCode != null && !isInstalled() && privacyCode.isDangerous()) {
        	if (privacyData != null && privacyCode.getItems() != null) {
        		int[] flags = privacyCode.getRiskTypes();
        		for (int flag : flags) {
					if (!privacyData.isDefended(flag))
						return true;
				}
        		return false;
			}
			return true;
        }
		return false;
	}

	@Override
	public boolean isAdware() {
        BehaviorCodeInterface.IPrivacyCode privacyCode = getPrivacyResult();
        if (privacyCode != null && !isInstalled() && privacyCode.hasWarning()) {
            if (privacyData != null && privacyCode.getItems() != null) {
                int[] flags = privacyCode.getWarningTypes();
                for (int flag : flags) {
                    if (!privacyData.isDefended(flag))
                        return true;
                }
                return false;
            }
            return true;
        }
        return false;
	}

	@Override
	public boolean isPrivacyRisk() {
        BehaviorCodeInterface.IPaymentCode paymentCode = getPaymentCode();
        // True only when the payment code exists and both its first and second codes are set.
        return paymentCode != null && paymentCode.isFirstCode() ? paymentCode.isSecondCode() : false;
	}

	@Override
	public boolean isPayment() {
		if (TextUtils.isEmpty(packageName)) return false;
		// A null or empty package name returns false before the lookup. Types 1 and 2 count as
		// payment apps.
		int type = AppTypeChecker.getInstance().getType(packageName);
		return type == 1 || type == 2;
	}

	public void resetBehaviorCache() {
		synchronized (lock) {
			behaviorCache = null;
		}
	}
	
	protected void resetExtDesc() {
		extDesc = null;
	}
	
	@Override
	public boolean equals(Object o) {
		// All four fields are compared, and null fields are allowed. Objects of other types fall back to
		// identity.
		if (o instanceof ApkResultImpl) {
			ApkResultImpl another = (ApkResultImpl) o;
			return TextUtils.equals(this.packageName, another.packageName)
					&& TextUtils.equals(this.filePath, another.filePath)
					&& TextUtils.equals(this.appId, another.appId)
					&& TextUtils.equals(this.appName, another.appName);
		} else
			return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal objects get equal hashes.
		return Arrays.hashCode(new Object[] { packageName, filePath, appId, appName });
	}

	@Override
	public String getSignMd5() {
		return signer;
	}

	@Override
	public boolean hasOtherRisk() {
		// Either isSigned or isMalicious alone is enough.
		return isSigned() || isMalicious();
	}

	@Override
	public AppHoleResult getLeakResult() {
		// Holes are recorded for installed packages only.
		return isInstalled() ? AppHoleResult.forPackage(packageName, true) : null;
	}

	@Override
	public AppHoleResult getExploitResult() {
		// Same lookup as getLeakResult but with the flag false; returns null for packages that are
		// not installed.
		return isInstalled() ? AppHoleResult.forPackage(packageName, false) : null;
	}

	@Override
	public boolean isReplaced() {
		// threatLevel 1 is the only value reported as replaced.
		return threatLevel == 1;
	}

	@Override
	public int getStatus() {
		return priority;
	}

	@Override
	public String getVersion() {
		return digest;
	}

}
