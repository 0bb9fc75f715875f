package ks.cm.antivirus.ad.section.cloud.bll;

/**
 * 广告云端扩展请求的缓存结构(用于请求队列)
 *
 */
class PendingDownload {
	//请求的规则签名
	public String url;
	//IMelraLinExtDownCallback方法接口
	public MelraLinExtDownManager.IMelraLinExtDownCallback callback;
}
