/*
 * Plain data holder with three public mutable String fields and no behavior.
 */
package ks.cm.antivirus.defend;

public class ScanItem {
	
	public String signature;
	public String name;
	public String path;
	
}
