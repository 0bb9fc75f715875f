package ks.cm.antivirus.neweng;

import java.util.List;

/**
 * 查询操作
 */
public interface ScanInterface$IQuery
{
	/**
	 * 获取包名对应的结果
	 * @param pkg
	 */
	public IApkResult getResult(String pkg);

	/**
	 * 获取全部结果
	 */
	public List<IApkResult> getAllResults();

	/**
	 * 获取全部的高危列表
	 */
	public List<HighRiskInfo> getHighRiskInfos();

	/**
	 * 根据路径获取签名
	 * @param path
	 */
	public String getDigestByPath(String path);
}
