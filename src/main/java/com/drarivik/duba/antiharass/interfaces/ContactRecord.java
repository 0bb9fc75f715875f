/*
 * Mutable holder for one contact's name and number, passed to the contact-rule methods of
 * IBWRuleManager.
 */
package com.drarivik.duba.antiharass.interfaces;

public class ContactRecord {
	public String name;
	public String number;
}
