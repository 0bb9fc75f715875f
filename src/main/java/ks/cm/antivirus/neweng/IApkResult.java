package ks.cm.antivirus.neweng;

import android.os.Parcelable;

import ks.cm.antivirus.ExtMangement.ExtInterface;
import ks.cm.antivirus.ExtMangement.RepFilterInterface;
import ks.cm.antivirus.ad.BehaviorCode.BehaviorCodeInterface;
import ks.cm.antivirus.ad.section.engine.model.AdwareInterface;
import ks.cm.antivirus.neweng.leakscan.AppHoleResult;

/**
 * Scan result for one APK, passed across processes as a Parcelable. The is* flags say which kinds
 * of risk were found, and the getters return the details for each category.
 */
public interface IApkResult extends Parcelable {

    public static final long TYPE_ONE = 1;
    public static final long TYPE_TWO = 2;

    public static final long TYPE_NEG_TWO = -2;
    public static final long TYPE_NEG_THREE = -3;

    public static final boolean FLAG_DEFAULT = false;

    // 创建CREATOR对象
    public static final Parcelable.Creator<IApkResult> CREATOR = new ApkResultCreator();

    public boolean isScanned();

    public boolean isMalicious();

    public boolean isAdware();

    public boolean isPrivacyRisk();

    public boolean isPayment();

    public boolean isReplaced();

    public int getStatus();

    public String getVersion();

    public String getPackageName();

    public RepFilterInterface.IRepExtFilter getRepFilter(String package_name);

    public String getLabel();

    public String getDigest();

    public String getPath();

    public BehaviorCodeInterface.IAdwareResult getAdwareResult();

    public BehaviorCodeInterface.IVirusCode getVirusResult();

    public BehaviorCodeInterface.IPrivacyCode getPrivacyResult();

    public BehaviorCodeInterface.IReplaceCode getReplaceResult();

    public AdwareInterface.IAdwareResultExt getAdwareResultExt();

    public ExtInterface.IPrivateExt getPrivateExt();

    public ExtInterface.IVirusExt getVirusExt();

    public DataInterface.IAdData getAdData();

    public DataInterface.IPrivacyData getPrivacyData();

    public DataInterface.IVirusData getVirusData();

    public void clearCache();

    public BehaviorCodeInterface.IPaymentCode getPaymentCode();

    public DataInterface.IPaymentData getPaymentData();

    public boolean isSystemApp();

    public boolean isCloudChecked();

    public boolean isUserTrusted();

    public boolean isInstalled();

    public boolean isUpdated();

    public boolean isDebuggable();

    public boolean isSigned();

    /**
     * MD5 of the signing certificate, as the scan read it.
     */
    public String getSignMd5();

    /**
     * A risk other than virus or adware: the install flags' signed or malicious bits.
     */
    public boolean hasOtherRisk();

    /**
     * The app leak that the high-risk cache holds for this installed package; null if none.
     */
    public AppHoleResult getLeakResult();

    /**
     * The exploit hole that the high-risk cache holds for this installed package; null if none.
     */
    public AppHoleResult getExploitResult();
}
