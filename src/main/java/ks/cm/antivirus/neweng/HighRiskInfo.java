/*
 * A parcelable record for one high-risk app rule: it is filled from a database cursor by one of
 * two factory methods, then tested against an installed app with matchesRule. fromCursor reads the
 * version ranges, digest, signature, scan type and action, which are the fields matchesRule
 * compares. fromCursorWithSign reads package, version name, scan type, action and an optional risk
 * level, and picks its columns by layout. Only some fields go into the parcel, so a parceled copy
 * keeps the package, path, digest, risk id, repair and category data but drops the version ranges,
 * signature and risk level.
 */
package ks.cm.antivirus.neweng;

import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ks.cm.antivirus.common.utils.IntentUtils;

public class HighRiskInfo implements Parcelable {

    private static final String CLASS_TAG = HighRiskInfo.class.getSimpleName();
    public static final Parcelable.Creator<HighRiskInfo> CREATOR = new HighRiskInfoCreator();

    public String packageName;
    public String versionName;
    public String filePath;
    public String digest;
    /**
     * Stays null unless set through fromCursorWithSign or setRiskId.
     */
    public String riskId = null;
    public boolean enabled = true;
    public int scanType;
    public String action;
    public String category;
    /**
     * Stays 0 when fromCursorWithSign cannot read the risk-level column.
     */
    private int riskLevel;
    public static final int LEVEL_HIGH = 3;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_LOW = 1;

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int level) {
        riskLevel = level;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns def for null, empty or non-numeric input, and trims whitespace before parsing. For
     * example, " 42 " gives 42 and "abc" with def 3 gives 3.
     */
    public static int parseIntOrDefault(String value, int def) {
        int numberValue;
        if (TextUtils.isEmpty(value)) {
            return def;
        } else {
            try {
                numberValue = Integer.valueOf(value.trim());
            } catch (Exception e) {
                try {
                    numberValue = Integer.valueOf(value.trim());
                } catch (Exception e1) {
                    numberValue = def;
                }
            }
            return numberValue;
        }
    }

    /**
     * Columns 0 and 1 are the app min and max versions, 2 and 3 the system min and max, 4 the
     * digest, 5 the signature, 6 the scan type and 7 the action. Empty or unparsable version
     * columns become 0, and an unreadable scan type becomes 3.
     */
    public static HighRiskInfo fromCursor(Cursor cursor) {
        HighRiskInfo info = new HighRiskInfo();
        String minV = cursor.getString(0);
        String maxV = cursor.getString(1);
        String digest = cursor.getString(4);
        info.setAppVersionRange(parseIntOrDefault(minV, 0), parseIntOrDefault(maxV, 0));
        info.setSysVersionRange(parseIntOrDefault(cursor.getString(2), 0), parseIntOrDefault(cursor.getString(3), 0));
        info.setDigest(digest);
        info.setSign(cursor.getString(5));
        info.setScanType(parseIntOrDefault(cursor.getString(6), 3));
        info.setAction(cursor.getString(7));
        return info;
    }

    public static HighRiskInfo fromCursorWithSign(Cursor cursor, String riskId) {
        HighRiskInfo info = new HighRiskInfo();
        info.setRiskId(riskId);
        // 列位置取决于库格式
        if (IntentUtils.isSecondaryLayout()) {
            info.setPackageName(cursor.getString(1));
            info.setVersionName(cursor.getString(3));
        } else {
            info.setPackageName(cursor.getString(0));
            info.setVersionName(cursor.getString(2));
        }
        // An empty or non-numeric scan-type column becomes 1 here, not the 3 that fromCursor uses.
        info.setScanType(parseIntOrDefault(cursor.getString(4), 1));
        info.setAction(cursor.getString(5));
        // 风险等级列可能不存在
        try {
            // Any failure while reading column 6, such as a column that is not there, is
            // swallowed, so the risk level stays 0 and the record is still returned.
            info.setRiskLevel(cursor.getInt(6));
        } catch (Throwable e) {
        }
        return info;
    }

    public void setDigest(String digest) {
        // Stores "" for null so that getDigest and matchesRule compare against a string.
        if (digest == null) {
            this.digest = "";
        } else {
            this.digest = digest;
        }
    }

    public String getDigest() {
        // The field is public and can be set to null directly, so the null check is repeated here.
        return this.digest == null ? "" : this.digest;
    }

    public void setRiskId(String riskId) {
        this.riskId = riskId;
    }

    public String getRiskId() {
        return this.riskId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public int getScanType() {
        return this.scanType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        dest.writeString(this.packageName);
        dest.writeString(this.versionName);
        dest.writeString(this.filePath);
        dest.writeInt(this.scanType);
        dest.writeString(this.digest);
        dest.writeString(this.riskId);
        dest.writeInt(this.enabled ? 1 : 0);
        dest.writeString(repairType);
        dest.writeString(repairUrl);
        dest.writeString(riskName);
        dest.writeString(category);
        dest.writeString(action);
    }

    public boolean isNoAction() {
        // Only the exact, case-sensitive string "None" or null counts as no action.
        return "None".equals(action) || action == null;
    }

    /**
     * All four bounds default to 0, which is also what fromCursor stores for an empty version
     * column.
     */
    int appMaxVersion = 0;
    int appMinVersion = 0;
    int sysMaxVersion = 0;
    int sysMinVersion = 0;
    String sign = null;
    String cve = null;
    int riskGrade = 0;
    String riskName = null;
    String url = null;
    String repairType = null;
    int srsId = 0;
    String repairUrl = null;

    public void setAppVersionRange(int minv, int maxv) {
        appMinVersion = minv;
        appMaxVersion = maxv;
    }

    public void setSysVersionRange(int minv, int maxv) {
        sysMaxVersion = maxv;
        sysMinVersion = minv;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setCve(String cve) {
        this.cve = cve;
    }

    public void setRiskGrade(int grade) {
        this.riskGrade = grade;
    }

    public void setRiskName(String name) {
        this.riskName = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRiskName() {
        return this.riskName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRepairType() {
        return this.repairType;
    }

    public void setRepairType(String type) {
        this.repairType = type;
    }

    public void setSrsId(int id) {
        this.srsId = id;
    }

    public String getRepairUrl() {
        return this.repairUrl;
    }

    public void setRepairUrl(String repairUrl) {
        this.repairUrl = repairUrl;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("\nHighRisk : ").append(riskId).append(" DIGEST=").append(this.digest);
        sb.append("\n   ").append("CVE        : ").append(cve);
        sb.append("\n   ").append("RISK NAME  : ").append(riskName);
        sb.append("\n   ").append("RISK LEVEL : ").append(riskGrade);
        sb.append("\n   ").append("REPIRE TYPE: ").append(repairType);
        sb.append("\n   ").append("REPIRE URL : ").append(repairUrl);
        sb.append("\n   ").append("APPVERSION : ").append(appMinVersion).append("-").append(appMaxVersion);
        sb.append("\n   ").append("SYSVERSION : ").append(sysMinVersion).append("-").append(sysMaxVersion);
        sb.append("\n   ").append("SIGN       : ").append(sign);
        sb.append("\n   ").append("URL        : ").append(url);
        sb.append("\n   ").append("SRSID      : ").append(srsId);
        return sb.toString();
    }

    /**
     * Every check must pass. The digest must match exactly, versionCode must lie in the inclusive
     * app range (100–200 accepts 150 and rejects 201), and the SDK level must fit the system
     * range. The signature must then match ignoring case, and a null stored signature fails.
     */
    public boolean matchesRule(String digest, int versionCode, String appSign) {
        if (digest != null && appSign != null) {
            if (!getDigest().equals(digest) || versionCode < appMinVersion || versionCode > appMaxVersion) {
                return false;
            }
            // A system max of 0 turns the system-version check off entirely, whatever the min is.
            if (sysMaxVersion != 0 && (Build.VERSION.SDK_INT < sysMinVersion || Build.VERSION.SDK_INT > sysMaxVersion)) {
                return false;
            }
            if (appSign.equalsIgnoreCase(this.sign)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
