package ks.cm.antivirus.neweng;

interface ScanApkThread$IScanApkCallBack
{
	public void onFinish();

	/**
	 * ScanApkThread passes 0 for cost_ms on results it sends directly.
	 */
	public void onResult(ApkResultImpl res, float cost_ms);
}
