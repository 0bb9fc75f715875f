package ks.cm.antivirus.ad.section.cloud.bll;

/**
 * 云端扩展规则下载结果
 *
 */
public class DownloadResult {
	//规则数据
	public String content;
	//请求时间戳
	public long timestamp;
}
