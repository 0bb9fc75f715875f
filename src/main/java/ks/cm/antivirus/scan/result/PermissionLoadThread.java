/*
 * Builds the permission categories off the UI thread and hands them back through the activity's
 * handler. It refreshes the scanner's category cache, then creates one PermissionItem for each
 * type 0 to 6, giving each an icon, a label and the package names the scanner reports for that
 * type. Items stay in type order, and a category is left out only when its package list is null.
 * The finished list is sent as a message with what 1, the code PermissionHandler acts on.
 */
package ks.cm.antivirus.scan.result;

import android.os.Message;

import com.alterel.security_x86.R;

import java.util.ArrayList;
import java.util.List;

import ks.cm.antivirus.scan.result.utils.PermissionAppScanner;

class PermissionLoadThread extends Thread {
	final PrivatePermissionActivity owner;
	
	PermissionLoadThread(PrivatePermissionActivity activity) {
		super();
		this.owner = activity;
	}

	@Override
	public void run() {
		
		// Runs before the seven category queries below, which read per-type results from the same
		// scanner.
		PermissionAppScanner.refreshCategoryCache();
		
		PermissionItem tel = new PermissionItem(owner);
		tel.type = 0;
		tel.icon = owner.getResources().getDrawable(R.drawable.intl_private_tel);
		tel.label = owner.getString(R.string.intl_private_permission_tel);
		tel.packageNames = PermissionAppScanner.getCategoryPackageNames(0);
		
		PermissionItem sms = new PermissionItem(owner);
		sms.type = 1;
		sms.icon = owner.getResources().getDrawable(R.drawable.intl_private_sms);
		sms.label = owner.getString(R.string.intl_private_permission_sms);
		sms.packageNames = PermissionAppScanner.getCategoryPackageNames(1);
		
		PermissionItem location = new PermissionItem(owner);
		location.type = 2;
		location.icon = owner.getResources().getDrawable(R.drawable.intl_private_location);
		location.label = owner.getString(R.string.intl_private_permission_location);
		location.packageNames = PermissionAppScanner.getCategoryPackageNames(2);
		
		PermissionItem contact = new PermissionItem(owner);
		contact.type = 3;
		contact.icon = owner.getResources().getDrawable(R.drawable.intl_private_contact);
		contact.label = owner.getString(R.string.intl_private_permission_contact);
		contact.packageNames = PermissionAppScanner.getCategoryPackageNames(3);
		
		PermissionItem phone = new PermissionItem(owner);
		phone.type = 4;
		phone.icon = owner.getResources().getDrawable(R.drawable.intl_private_phone);
		phone.label = owner.getString(R.string.intl_private_permission_phone);
		phone.packageNames = PermissionAppScanner.getCategoryPackageNames(4);
		
		PermissionItem admin = new PermissionItem(owner);
		admin.type = 5;
		admin.icon = owner.getResources().getDrawable(R.drawable.intl_private_account);
		admin.label = owner.getString(R.string.intl_private_permission_admin);
		admin.packageNames = PermissionAppScanner.getCategoryPackageNames(5);
		
		PermissionItem camera = new PermissionItem(owner);
		camera.type = 6;
		camera.icon = owner.getResources().getDrawable(R.drawable.intl_private_camer);
		camera.label = owner.getString(R.string.intl_private_permission_camera);
		camera.packageNames = PermissionAppScanner.getCategoryPackageNames(6);
		
		List<PermissionItem> items = new ArrayList<PermissionItem>();
		// Only a null list drops a category; for example, an empty list for type 2 still adds the
		// location row, and the adapter then skips that row's source text.
		if (tel.packageNames != null) {
			items.add(tel);
		}
		if (sms.packageNames != null) {
			items.add(sms);
		}
		if (location.packageNames != null) {
			items.add(location);
		}
		if (contact.packageNames != null) {
			items.add(contact);
		}
		if (phone.packageNames != null) {
			items.add(phone);
		}
		if (admin.packageNames != null) {
			items.add(admin);
		}
		if (camera.packageNames != null) {
			items.add(camera);
		}
		
		// sendMessage queues the list for the handler's looper, so views are updated on that
		// thread rather than on this one.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = items;
		owner.handler.sendMessage(msg);
	}
}
