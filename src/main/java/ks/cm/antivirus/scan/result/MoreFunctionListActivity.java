/*
 * Shows a list of extra features and starts whichever one the user picks. onCreate fills menuItems
 * through loadMenuItems, then initViews hands that map to MenuAdapter and attaches a
 * MoreFunctionItemClickListener to the list. loadMenuItems must run first, because the adapter is
 * built from menuItems. openFindFriends, launchCleanerApp and handleScanItemClick are
 * package-visible so other classes in this package can call them. For the cleaning and boost
 * features, the code opens an installed cleaner app, or offers a store install dialog when neither
 * package is present.
 */
package ks.cm.antivirus.scan.result;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import java.util.HashMap;
import java.util.List;

import antivirus.antitheft.AntiTheftHelper;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.applock.util.AppLockUtil;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.ui.FindFriendsActivity;
import ks.cm.antivirus.main.CloudPushSwitch;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.scan.result.utils.ScanResultReporter;
import ks.cm.antivirus.utils.AppUtils;
import ks.cm.antivirus.utils.PackageUtils;

public class MoreFunctionListActivity extends KsBaseActivity implements View.OnClickListener {

	private final int								noSelection = -1;
	private ListView							listView;
	private HashMap <Integer, MenuItemInfo>		menuItems;
	private MenuAdapter							adapter;

	/**
	 * Each row holds a title string ID and a subtitle string ID, or noSelection when the item has
	 * no subtitle; loadMenuItems reads rows by index, so row 5 (find family) is shown third.
	 */
	private final int[][] menuIds = new int[][] {
			{ R.string.intl_menu_anti_theft, R.string.intl_antitheft_index_tip_locate },
			{ R.string.intl_menu_applock, R.string.intl_antitheft_index_tip_lock },
			{ R.string.intl_menu_call_block, noSelection }, { R.string.intl_menu_clean, noSelection },
			{ R.string.intl_menu_mem_boost, noSelection },
			{ R.string.intl_findmyfamily_title, R.string.intl_findmyfamily_subtitle } };

	/**
	 * The component class and extra keys that launchAppComponent uses to open a screen directly
	 * inside the cleaner app; "junk" and "proc" choose the screen and the install-dialog text.
	 */
	private final String mCn_uiSwitchActivity = "com.cooperate.UISwitchActivity";
	private final String mCn_extra_to = "extra_to";
	private final String mCN_extra_from = "extra_from";
	private final String mCN_Clean = "junk";
	private final String mCN_Proc = "proc";
	
	private final int CODE20 = 20;
	private final int CODE21 = 21;
	private final int CODE23 = 23;
	private final int CODE22 = 22;
	private final int CODE24 = 24;
	private final int CODE25 = 25;

	@Override
	public void onClick(View v) {
		// Only the back area of the title bar is handled; any other view is ignored.
		switch(v.getId()) {
		case R.id.custom_title_layout_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_scanresult_list);
		// Must come before initViews, which passes menuItems to the adapter.
		loadMenuItems();
		initViews();
	}

	private void loadMenuItems() {
		menuItems = new HashMap <Integer, MenuItemInfo>();
		if (isMenuItemEnabled(MenuItemType.ANTI_THEFT)) {
			// The key is the current map size, so keys stay 0..n-1 with no gaps: if app lock is
			// unsupported, find family takes key 1 instead of 2.
			menuItems.put(menuItems.size(), new MenuItemInfo(this, MenuItemType.ANTI_THEFT, menuIds[0][0],
					menuIds[0][1]));
		}

		if (isMenuItemEnabled(MenuItemType.APPLOCK)) {
			menuItems.put(menuItems.size(), new MenuItemInfo(this, MenuItemType.APPLOCK, menuIds[1][0],
					menuIds[1][1]));
		}

		if (isMenuItemEnabled(MenuItemType.FIND_FAMILY)) {
			menuItems.put(menuItems.size(), new MenuItemInfo(this, MenuItemType.FIND_FAMILY, menuIds[5][0],
					menuIds[5][1]));
		}

		if (isMenuItemEnabled(MenuItemType.CALL_BLOCK)) {
			menuItems.put(menuItems.size(), new MenuItemInfo(this, MenuItemType.CALL_BLOCK, menuIds[2][0],
					menuIds[2][1]));
		}

		if (isMenuItemEnabled(MenuItemType.CLEAN_JUNKS)) {
			menuItems.put(menuItems.size(), new MenuItemInfo(this, MenuItemType.CLEAN_JUNKS, menuIds[3][0],
					menuIds[3][1]));
		}

		if (isMenuItemEnabled(MenuItemType.MEM_BOOST)) {
			menuItems.put(menuItems.size(), new MenuItemInfo(this, MenuItemType.MEM_BOOST, menuIds[4][0],
					menuIds[4][1]));
		}
	}

	private boolean isMenuItemEnabled(MenuItemType menuItemType) {
		boolean enabled = true;
		// Only app lock and find family are gated; every other type is always enabled.
		switch (menuItemType) {
			case APPLOCK:
				enabled = AppLockUtil.isLockSupported();
				break;
			case FIND_FAMILY:
				enabled = CloudPushSwitch.isFindMyFamilyEnabled();
				break;
			default:
				break;
		}
		return enabled;
	}

	private void initViews() {
		findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleColorRes()));
		((LinearLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.custom_title_label)).setText(getResources().getString(
				R.string.intl_scan_safe_result_more_function_card_title));
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MenuAdapter(this, this, menuItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreFunctionItemClickListener(this));
	}

	final void openFindFriends() {
		// Without the messaging service that AntiTheftHelper checks for, a one-button dialog is
		// shown instead of opening FindFriendsActivity.
		if (!AntiTheftHelper.hasGcmService(this)) {
			CommonShowDialog dialog = CommonShowDialog.create((Context) this);
			dialog.setTitleText(R.string.intl_findmyfamily_title);
			dialog.setTitleOptions(false, false);
			dialog.setButtonOptions(true, false);
			dialog.setContentText(R.string.intl_findmyfamily_no_gcm_service_diaolog_content);
			dialog.setButtonText(R.string.intl_antiharass_btn_ok);
			dialog.setOnButtonClickListener(new NoGcmDialogListener(this, dialog));
			dialog.show();
		} else {
			IntentUtils.startActivity(this, FindFriendsActivity.class);
		}
	}

	void launchCleanerApp(int menuItemID) {
		String type = "";
		// The cleaning item maps to "junk"; any other ID, including memory boost, maps to "proc".
		if(menuItemID == R.id.menu_item_cleaning){
			type = mCN_Clean;
		}else{
			type = mCN_Proc;
		}
		// The two package names are tried in order, and the first one installed is launched; the
		// install dialog only appears when neither is found.
		if(AppUtils.isPackageInstalled("com.alterel.mguard_cn")){
			launchAppComponent("com.alterel.mguard_cn",type);
		}else if(AppUtils.isPackageInstalled("com.alterel.mguard")){
			launchAppComponent("com.alterel.mguard",type);
		}else{
			if(menuItemID == R.id.menu_item_cleaning){
				// The referrer passed on to openPlayStore tells the cleaning entry (200067) apart
				// from the other entry (200068).
				showInstallDialog("com.alterel.mguard", type , 200067);
			}else{
				showInstallDialog("com.alterel.mguard", type , 200068);
			}
			
		}
	}
	
	private void showInstallDialog(final String pkgName, final String type, final int referrer){
		View contentView = LayoutInflater.from(this).inflate(R.layout.intl_dialog_cm_googleplay_layout, null);
		TextView titleTextView = (TextView)contentView.findViewById(R.id.intl_text_title);
		TextView textView = (TextView)contentView.findViewById(R.id.clean_up_text);
		// A type other than "junk" or "proc" keeps the layout's own title and text.
		if(mCN_Clean.equals(type)){
			titleTextView.setText(getString(R.string.intl_menu_clean));
			textView.setText(getString(R.string.intl_menu_clean_dialog_content));
		}else if(mCN_Proc.equals(type)){
			titleTextView.setText(getString(R.string.intl_menu_mem_boost));
			textView.setText(getString(R.string.intl_menu_toost_dialog_content));
		}
		final ShowDialog dialog = new ShowDialog(this, R.style.dialog, contentView);
		dialog.setPosition(Gravity.CENTER, 0, 0);
		dialog.show();
		// Listeners are attached after show(); the buttons work from then on because they belong
		// to the same contentView.
		contentView.findViewById(R.id.dialog_btn_continue).setOnClickListener(
				new InstallDialogContinueListener(this, dialog, pkgName, referrer));
		contentView.findViewById(R.id.dialog_btn_cancel).setOnClickListener(
				new InstallDialogCancelListener(this, dialog));
	}

	public void openPlayStore(final String pkgName,final int referrer) {
		// The https URI given to the constructor is replaced by setData below; it is built again
		// only for the fallback.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+pkgName+"&referrer=utm_source%3D"+referrer));
       	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       	intent.setClassName("com.android.vending","com.google.android.finsky.activities.MainActivity");
       	intent.setData(Uri.parse("market://details?id="+ pkgName +"&referrer=utm_source%3D"+referrer));
		// If IntentUtils.startActivity returns false, a plain https VIEW intent is sent instead,
		// which any browser can handle.
		if(!IntentUtils.startActivity(this, intent)){
			IntentUtils.startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+pkgName+"&referrer=utm_source%3D"+referrer)));
		}
	}
	
	
	private void launchAppComponent(final String pkgName,final String type) {
		// With an empty package or type nothing is launched at all.
		if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(type)) {
			int versionCode = PackageUtils.getPackageVersionCode(getApplicationContext(),pkgName);
			// Installed versions are gated: below 40000559 only the launcher screen opens. For
			// "proc", anything below 40100000 also falls back. For example, version 40050000 with
			// "junk" opens the switch activity directly, but with "proc" it opens the launcher.
			if(versionCode < 40000559) {
				launchLauncherActivity(pkgName);
			} else {
				if(mCN_Proc.equals(type) && versionCode < 40100000) {
					launchLauncherActivity(pkgName);
				} else {
					try{
						 Intent intent = new Intent();
						 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						 intent.putExtra(mCn_extra_to, type);
						 intent.putExtra(mCN_extra_from, PackageUtils.getAppPackageName());
						 // The cleaner app receives the target screen, this app's package name,
						 // and a byte fromtype of 10.
						 intent.putExtra("fromtype", (byte)10);
						 intent.setComponent(new ComponentName(pkgName, mCn_uiSwitchActivity));
						 startActivity(intent);
					} catch (Exception ex) {
						 launchLauncherActivity(pkgName);
					}		
				}
			}
		}
	}
	
	private void launchLauncherActivity(String pkgName) {
		try {
			PackageManager pm = getPackageManager();
			// Throws NameNotFoundException when the package is not installed; the catch below
			// absorbs it, so nothing opens.
			PackageInfo packageinfo = pm.getPackageInfo(pkgName, 0);
			Intent resolveIntent = new Intent("android.intent.action.MAIN", null);
			resolveIntent.addCategory("android.intent.category.LAUNCHER");
			resolveIntent.setPackage(packageinfo.packageName);
			List<ResolveInfo> resolveinfoList = pm.queryIntentActivities(resolveIntent, 0);
			// Takes the first MAIN/LAUNCHER activity of the package; an empty list makes next()
			// throw, which the catch also absorbs.
			ResolveInfo resolveinfo = resolveinfoList.iterator().next();
			if (resolveinfo != null) {
				String packagename2 = resolveinfo.activityInfo.packageName;
				String className2 = resolveinfo.activityInfo.name;
				Intent mainIntent = new Intent("android.intent.action.MAIN");
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packagename2, className2);
				mainIntent .setComponent(cn);
				startActivity(mainIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void handleScanItemClick(int clickPosition) {
		// Clicks at positions 24 and 25 go to reportSpecialItemClick; every other position goes to
		// reportItemClick.
		if ( clickPosition == CODE24 || clickPosition == CODE25) {
			ScanResultReporter.reportSpecialItemClick(clickPosition);
		} else {
			ScanResultReporter.reportItemClick(clickPosition);
		}
	}

}
