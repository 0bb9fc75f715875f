package ks.cm.antivirus.neweng;

/**
 * The mode flags are bits 9, 10 and 11, so they can be combined. ScanApkImpl checks first exam,
 * then rescan, then cloud, and acts only on the first match.
 */
public interface ScanInterface$IScanCtrl
{

	// 首次检测
	public static final long MODE_FIRST_EXAM = 0x01L << 9;
	// 云检测
	public static final long MODE_CLOUD = 0x01L << 10;
	// 重新检测
	public static final long MODE_RESCAN = 0x01L << 11;

	/**
	 * 是否首次扫描
	 */
	public boolean isFirstExam();

	/**
	 * 是否是云检模式
	 */
	public boolean isCloudMode();

	/**
	 * 是否是重新检测
	 */
	public boolean isRescan();

	/**
	 * @return the flags
	 */
	public long getFlags();

}
