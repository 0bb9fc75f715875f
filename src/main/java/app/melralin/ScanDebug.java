/*
 * A debug flag fixed at false, and a log method that does nothing.
 */
package app.melralin;

public class ScanDebug
{
	public static final boolean DEBUG = false;

	private static final String TAG = "ScanEngExitDebug";

	public static void log(String log)
	{
	}
}
