/*
 * Download callback that moves each downloaded ".new" file over its target and records a version
 * for each file in GlobalPref. It then reloads the configuration through
 * CloudCfgManager.syncConfig and stamps the update time. When anti-harassment is on, it also
 * reloads that module's config.
 */
package ks.cm.antivirus.cloudconfig;

import java.io.File;

import com.drarivik.duba.antiharass.config.AntiHarassConfigProvider;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;

class DownloadCompletedListener implements CloudCfgDownload.DownloadCompletedNotify {
	final CloudCfgManager manager;
	DownloadCompletedListener(final CloudCfgManager manager){
		this.manager = manager;
	}

	/**
	 * 下载完成
	 * 
	 */
	@Override
	public void onDownloadCompleted() {
		// When the downloader or the cached config is null, nothing is renamed and the update time
		// is not stamped.
		if (manager.downloader != null && ConfigCache.getInstance().getConfig() != null) {
			MobileDubaApplication.getInstance().getApplicationContext();
			// 下载完成，对下载的文件进行替换
			for (File file : manager.downloader.getDownloadedFiles()) {
				String filename = file.getName();
				if (filename.endsWith(".new")) {
					// replace removes every ".new" in the name, so "rules.new" becomes "rules" in
					// the same directory.
					File dstFile = new File(file.getParent() + "/"
							+ filename.replace(".new", ""));
					if (dstFile.exists()) {
						dstFile.delete();
					}
					file.renameTo(dstFile);
					// 保存文件的版本号
					String version = ConfigCache.getInstance()
							.getConfig()
							.getValue(dstFile.getName(), "version");
					// The version comes from the cache as it stood before the syncConfig call
					// below, and a missing value is saved as "0".
					GlobalPref.getInstance().setFileVersion(
							dstFile.getName(),
							version == null ? "0" : version);
				}
			}
			// 同步云配置文件
			manager.syncConfig();

			// 设置更新时间
			GlobalPref.getInstance().setCloudUpdateTime(
					System.currentTimeMillis());
			
			if (GlobalPref.getInstance().isAntiHarassEnabled()) {
				AntiHarassConfigProvider.getInstance().reloadConfig();
			}
		}
	}
}
