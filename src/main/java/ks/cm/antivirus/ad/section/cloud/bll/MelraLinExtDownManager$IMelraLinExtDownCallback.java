package ks.cm.antivirus.ad.section.cloud.bll;

/**
 * 广告云规则扩展下载回调接口
 *
 */
public interface MelraLinExtDownManager$IMelraLinExtDownCallback {
	//规则下载开始
	void onDownloadStarted(String url);
	//规则下载完成
	void onDownloadFinished(boolean success, String url, String data, long timestamp);
}
