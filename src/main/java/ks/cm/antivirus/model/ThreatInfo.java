/*
 * Describes one detected threat by a numeric status, an action type and a virus name, and answers
 * questions about them through predicates. A new instance has status 2, action type -1 and the
 * default virus name, so it reads as confirmed, not pending and with no severe action.
 */
package ks.cm.antivirus.model;

public class ThreatInfo {
    public static final int SCAN_RESULT_SAFE = 0x0;
    public static final int SCAN_RESULT_INFO = 0x1;
    public static final int SCAN_RESULT_WARNING = 0x2;
    public static final int SCAN_RESULT_DANGER = 0x3;
    public static final int SCAN_RESULT_CRITICAL = 0x4;
    static final int DEFAULT_LEVEL = SCAN_RESULT_INFO;
    /**
     * These two names are package-private; VirusItem compares against the default name and AppItem
     * checks the trojan prefix.
     */
    static final String DEFAULT_VIRUS_NAME = "Virus.Client.Def";
    static final String MDK_TROJAN_PREFIX = "Android.Troj.Mdk";

    private static final int ACTION_ALERT = 5;
    private static final int ACTION_BLOCK = 6;

	public int status = 2;
	private int lastState = 0;
	private int actionType = -1;
	public String virusName = DEFAULT_VIRUS_NAME;
	public String label;

	public boolean isActionSevere() {
		return actionType == ACTION_ALERT || actionType == ACTION_BLOCK;
	}

	public boolean isActionAlert() {
		return actionType == ACTION_ALERT;
	}

	public boolean isActionBlock() {
		return actionType == ACTION_BLOCK;
	}

	/**
	 * Equivalent to isStatusPending or isActionSevere: true for status 0 or 1, or for action 5 or
	 * 6.
	 */
	public boolean isActionable() {
		return status == 1
				|| status == 0
				|| actionType == ACTION_ALERT
				|| actionType == ACTION_BLOCK
				;
	}

	public boolean isStatusQuarantined() {
		return status == 4;
	}

	public boolean isStatusIgnored() {
		return status == 3;
	}

	public boolean isStatusPending() {
		return status == 1 || status == 0;
	}

	public boolean isStatusConfirmed() {
		return status == 2 || status == 4;
	}

	/**
	 * Status 4 also satisfies isStatusQuarantined and isStatusConfirmed, so these predicates
	 * overlap rather than split the status values.
	 */
	public boolean isStatusCleaned() {
		return status == 4;
	}
}
