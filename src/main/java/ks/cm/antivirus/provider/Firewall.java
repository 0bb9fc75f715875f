package ks.cm.antivirus.provider;

import android.net.Uri;

/**
 * Provides the access method of databases for firewall.
 *
 */
public class Firewall {
	final static String AUTHORITY = "ks.cm.antivirus.firewall.security_x86";
	final static Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
}
