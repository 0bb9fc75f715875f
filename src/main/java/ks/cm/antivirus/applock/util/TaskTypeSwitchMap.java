/*
 * Fills a table, once when the class loads, that turns a TaskQueryType ordinal into a small case
 * number: RUNNING_TASKS gives 1, RUNNING_PROCESS gives 2 and RECENT_TASKS gives 3.
 */
package ks.cm.antivirus.applock.util;

// Maps TaskQueryType ordinals to switch case indices.
class TaskTypeSwitchMap {
	/**
	 * Sized from values().length so every ordinal has a slot; a slot that is never filled stays 0.
	 */
	static final int[] $SwitchMap$ks$cm$antivirus$applock$util$TaskQueryType = new int[TaskQueryType.values().length];

	static {
		// Each store sits in its own try, so a NoSuchFieldError for one constant leaves only that
		// slot at 0 while the other slots are still filled.
		try {
			$SwitchMap$ks$cm$antivirus$applock$util$TaskQueryType[TaskQueryType.RUNNING_TASKS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$ks$cm$antivirus$applock$util$TaskQueryType[TaskQueryType.RUNNING_PROCESS.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			// RECENT_TASKS has ordinal 1 yet maps to 3, so the case numbers follow the order of
			// these stores, not the enum order.
			$SwitchMap$ks$cm$antivirus$applock$util$TaskQueryType[TaskQueryType.RECENT_TASKS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
	}
}
