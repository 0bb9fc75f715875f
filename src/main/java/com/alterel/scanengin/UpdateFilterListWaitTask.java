/*
 * A scan step that blocks until FilterListUpdater finishes its update; it ignores the controller
 * and always reports success.
 */
package com.alterel.scanengin;

import com.alterel.filter.FilterListUpdater;

public class UpdateFilterListWaitTask extends BaseScanTask {

	public static String TASK_NAME = "UpdateFilterListWaitTask";

	@Override
	public boolean scan(IScanTaskController controller) {
		FilterListUpdater.waitForUpdate();
		return true;
	}

	@Override
	public String getTaskName() {return TASK_NAME;}
}
