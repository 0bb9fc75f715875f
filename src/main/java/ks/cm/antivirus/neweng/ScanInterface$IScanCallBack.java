package ks.cm.antivirus.neweng;

/**
 * ScanApkImpl calls onProgress once before scanning, passing size - 1, or size in sync mode.
 */
public interface ScanInterface$IScanCallBack
{

	public void onStart();

    public void onResult(IApkResult info, int max, float ms);

	/**
	 * 应用扫描进度
     * @param total
     */
    public void onProgress(int total);

}
