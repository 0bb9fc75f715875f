/*
 * Chooses how ScanProgressTracker batches its time reports and which cloud flag it sends.
 */
package ks.cm.antivirus.apkscan;

public enum ScanType {
	
	Local,
	
	Cloud
	

}
