/*
 * Adds the blocked number column to the shared block log columns.
 */
package ks.cm.antivirus.provider;

interface CallBlockLogsColumns extends BlockLogsCommonColumns {
	public static final String NUMBER = "number";
}
