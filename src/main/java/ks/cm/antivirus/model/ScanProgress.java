/*
 * Bundles a progress value, its maximum and a ScanCounter for one scan. Progress and maximum start
 * at 0, and the counter starts null until setCounter is called.
 */
package ks.cm.antivirus.model;

/**
 * 
 * 记录扫描过程中的部分参数值
 */
public class ScanProgress {
	//进度条
	private int progress;
	//进度条最大值
	private int maxValue;
	//计数器
	private ScanCounter counter;
	public ScanProgress() {
		super();
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public int getProgress() {
		return progress;
	}
	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
	public int getMaxValue() {
		return maxValue;
	}
	/**
	 * The counter is held by reference, so updates made through another holder of the same
	 * ScanCounter show up here.
	 */
	public ScanCounter getCounter() {
		return counter;
	}
	public void setCounter(ScanCounter counter) {
		this.counter = counter;
	}
}
