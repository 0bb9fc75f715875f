/*
 * Two int constants; intl_applock_pattern_layout_weight, 2131558400, is one below
 * google_play_services_version.
 */
package com.alterel.resources;

public final class IntegerRes
{
	public static final int google_play_services_version = 2131558401;
	public static final int intl_applock_pattern_layout_weight = 2131558400;
}
