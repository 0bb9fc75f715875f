/*
 * Lists the apps that hold one kind of private permission, chosen by the int extra per_type, where
 * 0–6 each select a title, a tip and an icon. onCreate reads the type, builds the header and list,
 * then starts a PermissionLoader for that type. Tapping a row opens PrivateListDetailsActivity for
 * a result. When that screen reports the permission removed, the app is dropped from packageList,
 * and the activity finishes once the list is empty. The title back area, the system back key and
 * an emptied list all leave through finishWithResult, which returns RESULT_OK with a flag telling
 * whether any removal happened.
 */
package ks.cm.antivirus.scan.result;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.alterel.util.DebugLog;

import java.util.ArrayList;

import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.common.utils.IntentUtils;

public class PrivateListActivity extends KsBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = PrivateListActivity.class.getSimpleName();
	public static final String EXTRA_PER_TYPE = "per_type";//权限类型
	public static final String EXTRA_RESULT_DATA = "onactivity_result_intent_data";
	private static final int requestCode = 1; // 跳转至详情界面时使用
	/**
	 * Used when starting the details screen, while onActivityResult checks requestCode; both are
	 * 1, so results are matched.
	 */
	private static final int requestDetails = 1;
	private PackageInfo mSelectPackageInfo; // 每次进入详情列表,保存包信息
	private String permissionTip = null; // 顶部显示文字提示
	private int permType; // 列表权限类型
	private int permIconRes; // 不同的权限 不同图标
	/**
	 * Set once any removal is reported and never cleared; it is returned to the caller on exit.
	 */
	private boolean permissionRemoved = false;
	ListView listView;
	ArrayList<PackageInfo> packageList;

	PrivateListAdapter adapter;

	ImageView loadingView; // 进度图标

	/**
	 * Created with the activity and bound to it.
	 */
	Handler handler = new PrivateListHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_private_list);
		permType = 0;
		// getPermType returns 0 both when the extra is missing and when there is no intent, so the
		// phone-call type is the default.
		permType = getPermType(permType);

		initViews(permType);

		loadPermissionList(permType);

	}

	private int getPermType(int defType) {
		Intent intent = getIntent();
		if (intent != null) {
			return intent.getIntExtra(EXTRA_PER_TYPE, 0);
		}
		return defType;
	}

	private void initViews(int type) {
		findViewById(R.id.private_activity_title).setBackgroundColor(getResources().getColor(ThemeUtils.getTitleColorRes()));
		((LinearLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
		TextView tv_title_name = ((TextView) findViewById(R.id.custom_title_label));
		if (IntentUtils.isSmallScreen()) {
			tv_title_name.setTextSize(16);
		}

		View headView = getLayoutInflater().inflate(R.layout.intl_private_list_head, null);
		headView.setEnabled(false);
		TextView txtTip = (TextView) headView.findViewById(R.id.private_list_head_text);
		ImageView imgType = (ImageView) headView.findViewById(R.id.private_list_head_image);
		// An unknown type sets only the tip. The title label stays unchanged, and permIconRes
		// stays 0, so setBackgroundResource(0) clears the icon background.
		switch (type) {
			case 1:
				tv_title_name.setText(getString(R.string.intl_private_permission_sms));
				permissionTip = getString(R.string.intl_private_permission_sms_tip);
				permIconRes = R.drawable.intl_private_sms;
				break;
			case 3:
				tv_title_name.setText(getString(R.string.intl_private_permission_contact));
				permissionTip = getString(R.string.intl_private_permission_contact_tip);
				permIconRes = R.drawable.intl_private_contact;
				break;
			case 0:
				tv_title_name.setText(getString(R.string.intl_private_permission_tel));
				permissionTip = getString(R.string.intl_private_permission_tel_tip);
				permIconRes = R.drawable.intl_private_tel;
				break;
			case 2:
				tv_title_name.setText(getString(R.string.intl_private_permission_location));
				permissionTip = getString(R.string.intl_private_permission_location_tip);
				permIconRes = R.drawable.intl_private_location;
				break;
			case 4:
				tv_title_name.setText(getString(R.string.intl_private_permission_phone));
				permissionTip = getString(R.string.intl_private_permission_phone_tip);
				permIconRes = R.drawable.intl_private_phone;
				break;
			case 5:
				tv_title_name.setText(getString(R.string.intl_private_permission_admin));
				permissionTip = getString(R.string.intl_private_permission_admin_tip);
				permIconRes = R.drawable.intl_private_account;
				break;
			case 6:
				tv_title_name.setText(getString(R.string.intl_private_permission_camera));
				permissionTip = getString(R.string.intl_private_permission_camera_tip);
				permIconRes = R.drawable.intl_private_camer;
				break;
			default:
				permissionTip = getString(R.string.intl_private_activity_title);
		}
		
		imgType.setBackgroundResource(permIconRes);
		txtTip.setText(permissionTip);
		listView = (ListView) findViewById(R.id.permisson_list);
		listView.setOnItemClickListener(this);

		// The header is added only while fewer than two headers are attached, so a repeated call
		// does not stack copies.
		if (listView.getHeaderViewsCount() < 2) {
			listView.addHeaderView(headView);
		}

		loadingView = (ImageView) findViewById(R.id.iv_loading); // 进度图标
		// Hidden at first; loadPermissionList passes it to AccountUtils.startLoading right
		// afterwards.
		loadingView.setVisibility(View.GONE);
	}

	private void loadPermissionList(int type) {
		// The loader gets this activity and the type; until packageList and adapter are set, the
		// click and result handlers below do nothing.
		AccountUtils.startLoading(this, loadingView);
		PermissionLoader loader = new PermissionLoader(this, type);
		loader.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so row positions are shifted down by one: tapping position 3
		// opens packageList.get(2).
		if (packageList != null && position != 0) { // position-1 0为标题栏
			Intent intet = new Intent(this, PrivateListDetailsActivity.class);
			position--; // 0为标题, the listview includes the header at the first position
			mSelectPackageInfo = packageList.get(position);
			// The chosen PackageInfo, tip, type and icon are passed on so the details screen can
			// show the same permission context.
			intet.putExtra("details_app", mSelectPackageInfo);
			intet.putExtra("details_app_tip", permissionTip);
			intet.putExtra("details_app_type", permType);
			intet.putExtra("details_icon", permIconRes);
			startActivityForResult(intet, requestDetails);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugLog.debug(TAG, "onActivityResult():requestCode:"+requestCode);
		if (requestCode == PrivateListActivity.requestCode) { // 详情界面返回值
			if (data != null) {
				int rc = data.getIntExtra("type", 0);
				DebugLog.debug(TAG, "onActivityResult():rc:"+rc);
				// 2: the permission was removed on the details screen
				if (rc == 2) {
					permissionRemoved = true;
					if (packageList != null) {
						// Removes the same object chosen in onItemClick, since mSelectPackageInfo
						// was taken straight from this list.
						packageList.remove(mSelectPackageInfo);
						DebugLog.debug(TAG, "onActivityResult():mPermissonList.size():"+packageList.size());
						if ((null != adapter)) {
							// Once the last app is removed, the screen closes and reports the
							// removal instead of showing an empty list.
							if (packageList.size() == 0) {
								finishWithResult(permissionRemoved);
							} else {
								adapter.updateItems(packageList);
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}
	}
	
	private void finishWithResult(boolean rc) {
		Intent resultData = new Intent();
		resultData.putExtra(EXTRA_RESULT_DATA, rc);
		// Always RESULT_OK; the caller learns whether anything changed only from the boolean
		// extra.
		setResult(RESULT_OK, resultData);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.custom_title_layout_left:
				finishWithResult(permissionRemoved);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// System back is routed through finishWithResult so the caller still receives the removal
		// flag.
		finishWithResult(permissionRemoved);
	}
}
