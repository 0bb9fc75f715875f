/*
 * Declares the column-name constants that UserRules inherits for its user rules table.
 */
package ks.cm.antivirus.provider;

interface UserRulesColumns {
	public static final String MATCHER_NUMBER = "matcher_number";
	public static final String NAME = "name";
}
