/*
 * Plain holder for one download progress report posted by ExtDownloadCallBack.
 */
package ks.cm.antivirus.ExtMangement;

import ks.cm.antivirus.neweng.IApkResult;

public class ExtDownloadEvent {
	public IApkResult apkResult;
	public long downloadedSize;
	public int progress;
	public boolean isComplete;

}
