package ks.cm.antivirus.scan.result;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个权限项
 */
class PermissionItem {
	/** 类别 0通话 1短信 2定位 3联系人 4电话 5管理员 6相机 */
	public int type;
	/** icon */
	public Drawable icon;
	/** 显示名称 */
	public String label;
	/** 对应包名 */
	public List<String> packageNames;
	final PrivatePermissionActivity owner;

	/**
	 * packageNames starts as an empty list, so it stays non-null until it is replaced.
	 */
	PermissionItem(PrivatePermissionActivity activity) {
		this.owner = activity;
		packageNames = new ArrayList<String>();
	}

	/**
	 * 获取包名列表
	 */
	public List<String> getPackageNames() {
		return packageNames;
	}
}
