/*
 * Plain holder for a label, a notification id and a status value.
 */
package ks.cm.antivirus.ad.section.engine;

class AdRecord {
	String label = null;
	int notifyId = 0;
	int status = 0;

	public AdRecord() {

	}
}
