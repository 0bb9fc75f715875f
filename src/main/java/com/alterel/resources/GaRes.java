/*
 * Two integer constants for the ga_ activity tracking and uncaught exception entries.
 */
package com.alterel.resources;

public final class GaRes {

    public static final int ga_autoActivityTracking = 2131230720;

    public static final int ga_reportUncaughtExceptions = 2131230721;

}
