package ks.cm.antivirus.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Provides access to a database of call block logs. Each entry in the
 * call block log table has fields for the blocked phone number, the name and the block date.
 *
 */
public class CallBlockLogs implements BaseColumns, CallBlockLogsColumns {
	/**
	 * The {@link android.net.Uri} to access the call block log table.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Firewall.CONTENT_URI, "call_block_logs");

	/**
	 * Prevent instances of CallBlockLogs from being created.
	 */
	private CallBlockLogs() {
	}
}
