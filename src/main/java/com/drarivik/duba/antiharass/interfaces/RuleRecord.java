/*
 * Mutable holder for one number rule: match mode, kind, matcher text and owner, the same fields
 * the number_rules table stores.
 */
package com.drarivik.duba.antiharass.interfaces;

public class RuleRecord {
	public int matchMode;
	public int kind;
	public String matcher;
	public String owner;
}
