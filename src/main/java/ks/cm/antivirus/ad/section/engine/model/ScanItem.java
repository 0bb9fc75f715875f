/*
 * Holds one scan entry: public package, name and description fields plus the BehaviorCodeResult
 * fixed at construction.
 */
package ks.cm.antivirus.ad.section.engine.model;

/**
 * 扫描结果中的每一个项
 */
public class ScanItem {
	public String packageName;
	public String name;
	public String description;
	final BehaviorCodeResult result;
	private String label;
	
	public ScanItem(BehaviorCodeResult result) {
		this.result = result;
	}
}
