/*
 * A plain mutable record of one call or contact entry, shared and toggled by the adapters.
 */
package ks.cm.antivirus.antiharass.data;

public class CallRecord {
	public long time;
	public String name;
	public String number;
	public long date;
	public boolean checked;
}
