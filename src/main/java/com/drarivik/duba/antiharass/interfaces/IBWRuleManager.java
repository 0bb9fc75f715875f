/*
 * Contract for keeping two lists of rules, contacts and numbers, with list, add, update and remove
 * operations for each. Each change returns a boolean. It also has clear, save, load and reload
 * operations and a rule count.
 */
package com.drarivik.duba.antiharass.interfaces;

import java.util.List;

public interface IBWRuleManager {
	List<ContactRecord> getContactRules();
	
	List<RuleRecord> getNumberRules();
	
	boolean addContactRule(ContactRecord rule);
	 
	boolean addNumberRule(RuleRecord rule);
	
	boolean updateContactRule(ContactRecord rule);
	
	boolean updateNumberRule(RuleRecord rule);
	
	boolean removeContactRule(ContactRecord rule);
	
	boolean removeNumberRule(RuleRecord rule);
	
	void clearRules();
	
	void saveRules();
	
	void loadRules();
	
	void reloadRules();
	
	int getRuleCount();
}
