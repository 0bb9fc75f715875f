/*
 * Receives the loader's result on the handler's thread. For what 1 it hides the loading view,
 * stores the list on the activity and, if the list is not null, installs a PermissionAdapter;
 * other codes are ignored.
 */
package ks.cm.antivirus.scan.result;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import ks.cm.antivirus.common.utils.AccountUtils;

class PermissionHandler extends Handler {
	final PrivatePermissionActivity owner;
	
	PermissionHandler(PrivatePermissionActivity activity) {
		super();
		this.owner = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AccountUtils.hideView(this.owner.loadingView);
			this.owner.permissionItems = (List<PermissionItem>) msg.obj;
			if (this.owner.permissionItems != null) {
				this.owner.permissionList.setAdapter(new PermissionAdapter(
					this.owner, 
					this.owner, 
					this.owner.permissionItems
				));
			}
			break;
		}
	}
}
