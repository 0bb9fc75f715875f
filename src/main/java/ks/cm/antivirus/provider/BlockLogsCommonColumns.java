/*
 * Column names that CallBlockLogsColumns inherits for the call_block_logs table.
 */
package ks.cm.antivirus.provider;

interface BlockLogsCommonColumns {
	public static final String BLOCK_DATE = "block_date";
	public static final String NAME = "name";
}
