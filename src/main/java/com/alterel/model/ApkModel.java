/*
 * Holds one APK entry found during a junk scan: file name, path, size, package, version, install
 * state and display flags. A check flag is kept in step with the base junk item's check state. The
 * static parse method asks a clean helper to read a file into a model. For models flagged as
 * installed by APK, parse then replaces the title with the label the app info utility returns for
 * the package name. Instances sort by title, ignoring case, through compareTo.
 */
package com.alterel.model;

import android.content.Context;
import android.text.Spannable;

import com.alterel.cleanhelper.CleanHelper;
import com.alterel.common.AppInfoUtil;
import com.alterel.junk.engine.JunkType;
import com.drarivik.junk.model.BaseJunkItem;
import com.keniu.security.AppHolder;

import java.io.File;
import java.io.Serializable;

public class ApkModel extends BaseJunkItem implements Serializable, Comparable<BaseJunkItem> {

	private static final long serialVersionUID = -3498260819936152076L;

	/**
	 * Codes for the public type field; of these, only TYPE_APK_FILE is tested in this class, by
	 * isSpecialType.
	 */
	public static final int TYPE_APK_INSTALLED = 1;
	public static final int TYPE_APK_FILE = 2;
	public static final int TYPE_APK_ORPHAN = 3;

	public static final int TYPE_APK_OTHER = 4;

	public static final int TYPE_NONE = 0;
	/**
	 * Status codes for installStatus, which starts at 0 and so matches neither until a caller sets
	 * it.
	 */
	public static final int STATUS_INSTALLED = 1;
	public static final int STATUS_NOT_INSTALLED = 2;

	/**
	 * Only toString reads this copy; isChecked reads the base class flag, and setChecked writes
	 * both.
	 */
	private boolean checked = true;

	public ApkModel() {
		super(JunkType.APKFILE);
	}

	/**
	 * Starts at -1, outside every TYPE_ constant, until a caller assigns it.
	 */
	public int type = -1;

	private boolean broken = false;

	private int versionCode = 0;
	private int installType = 0;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	private boolean selected = false;
	private boolean external = false;
	private boolean visible = true;

	public int getInstallType() {
		return installType;
	}

	public void setInstallType(int installType) {
		this.installType = installType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public long getSize() {
		return this.size;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public long getModifyTime() {
		return modifyTime;
	}

	public void setInstalledByApk(boolean installedByApk) {
		this.installedByApk = installedByApk;
	}

	public boolean isInstalledByApk() {
		return installedByApk;
	}

	public void setInstallStatus(int installStatus) {
		this.installStatus = installStatus;
	}

	public int getInstallStatus() {
		return installStatus;
	}

	/**
	 * Writing both flags keeps toString's output in agreement with isChecked.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		super.setCheck(checked);
	}

	public boolean isChecked() {
		return super.isCheck();
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setBroken(boolean broken) {
		this.broken = broken;
	}

	public boolean isBroken() {
		return broken;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public boolean isSpecialType() {
		return type == TYPE_APK_FILE;
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public boolean isExternal() {
		return external;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	private String packageName;
	private String title;
	private long size;
	private String version;
	private String path;
	private long modifyTime;
	/**
	 * Defaults to true, so parse relabels a model unless the helper clears this flag.
	 */
	private boolean installedByApk = true;
	private int installStatus = 0;


	private String fileName;

	
	@Override
	public int compareTo(BaseJunkItem item) {
        if (this != null && item != null && this != item) {

                if (this.title.length() != 0 && ((ApkModel)item).title.length() != 0) {

                    return this.title.compareToIgnoreCase(((ApkModel)item).title);

                }
        }
        return 0;
	}

	@Override
	public String toString() {
		return "APKModel [packageName=" + packageName + ", title=" + title
				+ ", size=" + getSize() + ", version=" + version + ", path="
				+ path + ", checked=" + checked + ", modifyTime=" + modifyTime
				+ ", installedByApkName=" + installedByApk
				+ ", apkInstallStatus=" + installStatus + ", type=" + type
				+ ", fileName=" + fileName + ", broken=" + broken
				+ ", versionCode=" + versionCode + "]";
	}

	@Override
	public String getName() {
		// Base class callers get the title as the display name.
		return getTitle();
	}
	
    public Spannable getSpannableLabel(){
        AppHolder.getInstance().getContext();
    	return AppInfoUtil.toSpannable("");
    }
	
	/**
	 * Returns null when the clean helper produces no model for the file. Otherwise the same
	 * context is used for the label lookup.
	 */
	public static ApkModel parse(Context context, File file) {
		ApkModel model = null;
		model = (new CleanHelper(context)).parseApkFile(file);
		if (model == null) {
			return null;
		}
		// Skipped when the helper marked the model as not installed by APK, so the helper's own
		// title stays.
		if (model.isInstalledByApk()) {
			model.setTitle(AppInfoUtil.getAppLabel(context, model
					.getPackageName()));
		}
		return model;
	}
}
