/*
 * Lets an external junk scan stop along with the scan controller, and turns each found item into a
 * JunkFileItem. Each such item reaches the owner's callback as EVENT_FOUND_ITEM. Items are dropped
 * when null, when building returns null, when any of their paths matches the owner's path check,
 * or when no callback is set.
 */
package com.alterel.scanengin;

import com.drarivik.junk.model.JunkFileItem;
import com.junkext.stub.IJunkExtItem;
import com.junkext.stub.IJunkScanCallback;

class JunkScanCallback implements IJunkScanCallback {
	final RubbishFileScanTask owner;
	final IScanTaskController controller;
	final boolean selectByDefault;

	JunkScanCallback(RubbishFileScanTask owner,
			IScanTaskController controller, boolean selectByDefault) {
		this.owner = owner;
		this.controller = controller;
		this.selectByDefault = selectByDefault;
	}

	@Override
	public boolean shouldStop(String path, int progress) {
		boolean result = controller.isStop();
		if (result) {
			return true;
		}

		return result;
	}

	@Override
	public void onItemFound(IJunkExtItem item) {
		if (item == null) {
			return;
		}

		JunkFileItem junk = JunkItemBuilder
				.buildJunkItem(controller, item);

		if (junk == null) {
			return;
		}

		if (owner.matchesAnyPath(junk.getAllPaths())) {
			return;
		}

		if (owner.callback == null || junk == null) {
			return;
		}

		// With selectByDefault the owner sets the check state from the item's scan level;
		// otherwise the item is sent unchecked.
		if (selectByDefault) {
			owner.selectByDefault(junk, junk.getScanLevel());
		} else {
			junk.setCheck(false);
		}

		owner.callback.onMessage(RubbishFileScanTask.EVENT_FOUND_ITEM, 1, 0,
				(Object) junk);
	}
}
