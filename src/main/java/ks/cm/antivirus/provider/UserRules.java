package ks.cm.antivirus.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Provides access to a database of user rules. Each entry in the
 * user rules table has fields for the phone number user rules to match the incoming call and the
 * name
 *
 */
public class UserRules implements BaseColumns, UserRulesColumns {
	/**
	 * The {@link android.net.Uri} to access the user rules table.
	 */
	public static final Uri CONTENT_URI = Uri.withAppendedPath(Firewall.CONTENT_URI, "user_rules");

	/**
	 * Prevent instances of UserRules from being created.
	 */
	private UserRules() {
	}
}
