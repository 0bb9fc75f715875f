/*
 * Settings screen for the anti-theft feature, offering three actions: change the bound Google
 * account, change the unlock pattern, and deactivate. An account change goes from onClick through
 * either the device-account list or the manual entry dialog, with an optional retype confirmation,
 * and then to switchAccount. switchAccount shows a progress dialog and hands the account to the
 * remote binder; the outcome comes back as broadcasts caught by ChangeAccountReciver. Deactivation
 * runs LogoutProtocol, and DeactiveCallback either wipes local data and returns to
 * ScanMainActivity or shows a failure dialog. The fields changeType, startTime and endTime carry
 * timing between these steps into reportChangeResult, which zeroes the two times after each
 * report.
 */
package ks.cm.antivirus.antitheft.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;
import com.google.android.gcm.GCMRegistrar;
import com.alterel.util.DebugLog;

import java.util.List;

import ks.cm.antivirus.antitheft.adapter.ChangeAccountsAdapter;
import ks.cm.antivirus.antitheft.lockpattern.PatternUtils;
import ks.cm.antivirus.antitheft.protocol.BaseProtocol.IResultCallBack;
import ks.cm.antivirus.antitheft.protocol.LogoutProtocol;
import ks.cm.antivirus.antitheft.report.AntitheftReportData;
import ks.cm.antivirus.antitheft.report.AntitheftReportFactory;
import ks.cm.antivirus.antitheft.response.ProtocolResult;
import ks.cm.antivirus.applock.util.AppLockPrefs;
import ks.cm.antivirus.cmsgesture.ui.SavePatternActivity;
import ks.cm.antivirus.common.KsBaseActivity;
import ks.cm.antivirus.common.utils.AccountUtil;
import ks.cm.antivirus.common.utils.AccountUtils;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.main.MobileDubaApplication;
import ks.cm.antivirus.main.ShowDialog;
import ks.cm.antivirus.remotedata.RemoteDataCaller;
import ks.cm.antivirus.scan.ScanMainActivity;
import ks.cm.antivirus.utils.NetworkUtils;

public class AntitheftSettingActivity extends KsBaseActivity implements OnClickListener {

	private static final String TAG = "AntitheftSettingActivity";
	/**
	 * Extra key set to true on the ScanMainActivity intent that is started after a successful
	 * deactivation.
	 */
	public static final String showFeedbackDialogKey = "showFeedbackDialog";
    private final static int MSG_ACCOUNT_CHANGED = 1;
	/**
	 * These three actions are the only ones ChangeAccountReciver filters for; the cancel action
	 * greys out the progress dialog's cancel button rather than ending the flow.
	 */
	public final static String changeAccountSuccessAction = "action_change_account_success";
	public final static String changeAccountFailedAction = "action_change_account_failed";
	public final static String changeAccountCancelAction = "action_change_account_cancel_not";
	TextView accountTip;
	Button cancelButton;
	/**
	 * Loaded once in onCreate and then changed in place by showAccountSelection, so it keeps its
	 * appended entries across repeated openings of the dialog.
	 */
	List<String> accountList; // google账号列表
	/**
	 * Created with the activity and reused for every logout request; it holds a strong reference
	 * back to this activity.
	 */
	private DeactiveCallback deactiveCallback = new DeactiveCallback(this); // 账号解绑的服务器回调
	private ChangeAccountReciver changeAccountReceiver;
	private ShowDialog loadingDialog;
	ShowDialog deactivatingDialog;
	/**
	 * Set to 0 when an account is picked from the list and to 1 when a typed account is confirmed
	 * by retyping, then copied into the change report; the direct-match path in the input dialog
	 * leaves whatever value was set last.
	 */
	int changeType;
	/**
	 * Wall-clock milliseconds when a switch was started; reportChangeResult resets it to 0.
	 */
	long startTime;
	/**
	 * Set only when the cancel-action broadcast arrives; it splits the reported time into a submit
	 * part and a wait part.
	 */
	long endTime;

	/**
	 * Bound to the main looper, so the account label update and password sync run on the UI thread
	 * even when the message is sent from elsewhere; DeactiveCallback also posts its navigation and
	 * failure dialog here.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 账号变更成功
			case MSG_ACCOUNT_CHANGED:
				accountTip.setText(GlobalPref.getInstance().getGoogleAccount());
				// Runs after the label shows the new account taken from prefs, so the pattern
				// password is synced against the updated account.
				PatternUtils.syncPassword();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_antitheft_setting);
		// The service is bound before any account switch can be started, because switchAccount and
		// the reset paths call through getRemoteDataBinder; onDestroy unbinds it.
		RemoteDataCaller.getInstance().bindDefendService(null);
		// The receiver is registered here and removed in onDestroy, so change results are only
		// received while the screen exists.
		registerAccountReceiver();
		loadAccounts();
		initViews();
	}

	/**
	 * 账号变更相关广播
	 */
	private void registerAccountReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(changeAccountSuccessAction);
		filter.addAction(changeAccountFailedAction);
		filter.addAction(changeAccountCancelAction);
		changeAccountReceiver = new ChangeAccountReciver();
		registerReceiver(changeAccountReceiver, filter);
	}

	private void initViews() {
		// Title bar colour follows the current theme rather than a fixed colour.
		findViewById(R.id.antitheft_setting_title_layout).setBackgroundColor(getResources().getColor(ThemeUtils.getTitlebarBackgroundColor()));
		((LinearLayout) findViewById(R.id.custom_title_layout_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.custom_title_label)).setText(R.string.intl_menu_setting);

		accountTip = (TextView) findViewById(R.id.setting_change_account_tip);
		// Shows the account stored in prefs; the handler refreshes this label after a successful
		// change.
		accountTip.setText(GlobalPref.getInstance().getGoogleAccount());
		findViewById(R.id.setting_change_account_layout).setOnClickListener(this);
		findViewById(R.id.setting_change_unlock_pattern_layout).setOnClickListener(this);
		findViewById(R.id.setting_deactive_layout).setOnClickListener(this);
	}

	/**
	 * 加载google账号
	 */
	private void loadAccounts() {
		accountList = AccountUtil.getGoogleAccounts(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 更换google账号
		case R.id.setting_change_account_layout:
			// 首先判断是否已绑定账号
			if (TextUtils.isEmpty(GlobalPref.getInstance().getGoogleAccount())) {
				// With no bound account there is nothing to change, so an error dialog is shown
				// and no change report is sent.
				DeviceDeleted.showAccountErrorDialog(this, true);
			} else {
				showAccountSelection();
				// 账号变更入口上报
				AntitheftReportFactory.create().report(5);
			}

			break;

		// 修改解锁密码
		case R.id.setting_change_unlock_pattern_layout:
			Intent changeIntent = new Intent(this, SavePatternActivity.class);
			// Opens the pattern screen in the launch mode this flow passes, titled with the
			// anti-theft menu name.
			changeIntent.putExtra("launch_mode", 1);
			changeIntent.putExtra("title", getString(R.string.intl_menu_anti_theft));
			startActivity(changeIntent);
			break;

		case R.id.setting_deactive_layout:
			showDeactiveConfirm();
			break;

		case R.id.custom_title_layout_left:
			finish();
			break;
		// This id belongs to the cancel button in the progress dialog built by
		// showChangingAccountDialog, which registers this activity as its click listener.
		case R.id.dialog_single_cancel:
			cancelAccountChange();
			break;
		default:
			break;
		}
	}

	private void cancelAccountChange() {
		// Reported as a cancel, so submitSeconds is the time since startTime; e.g. cancelling
		// 7,400 ms after starting gives 7 seconds, with waitSeconds 0.
		reportChangeResult(2, true, false, startTime);
		dismissChangeDialog();
		resetAntitheftAccount();
	}

	/**
	 * 重置防盗工具账号
	 */
	private void resetAntitheftAccount() {
		// Writes an empty account to prefs and passes an empty value to the remote queue; any
		// exception, including a remote failure, is only printed.
		try {
			GlobalPref.getInstance().setAntitheftAccount("");
			RemoteDataCaller.getInstance().getRemoteDataBinder().addToQueue("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择google账号
	 */
	private void showAccountSelection() {
		// 能获取到google账号时显示账号列表
		if (accountList != null && accountList.size() > 0) {
			// The label string is kept as the last list entry and acts as the "enter another
			// account" choice.
			String changeOtherStr = getString(R.string.intl_antitheft_index_accounts_dialog);
			String googleAccount = GlobalPref.getInstance().getGoogleAccount();
			// The current account is appended when the device list lacks it, with the label
			// removed first so it can be re-added after; e.g. [a, b, L] with current c becomes [a,
			// b, c] and then [a, b, c, L].
			if (!accountList.contains(googleAccount)) {
				if (accountList.contains(changeOtherStr)) {
					accountList.remove(changeOtherStr);
				}
				accountList.add(googleAccount);
			}
			// The contains checks keep repeated openings from adding duplicates to the shared
			// list.
			if (!TextUtils.isEmpty(changeOtherStr) && !accountList.contains(changeOtherStr)) {
				accountList.add(changeOtherStr);
			}
			DebugLog.log(TAG, "【onClick】获取所有google账号的大小：size:" + accountList.size());
			DebugLog.log(TAG, "【onClick】获取所有google账号：mAccountList:" + accountList);
			showAccountsDialog();
		} else {
			// 获取不到账号时手动输入
			showAccountInputDialog();
		}
	}

	/**
	 * 显示反激活提示对话框
	 */
	private void showDeactiveConfirm() {
		// Confirming checks connectivity first, so the logout request is only sent when a network
		// is connected.
		final CommonShowDialog dialog = CommonShowDialog.create(this);
		dialog.setTitleText(R.string.intl_antitheft_setting_deactive);
		dialog.setContentText(R.string.intl_antitheft_dialog_deactive_content);
		dialog.setPositiveText(R.string.intl_antitheft_dialog_btn_deactive);
		dialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (NetworkUtils.isNetworkConnected(AntitheftSettingActivity.this)) {
					showDeactiveting();
				} else {
					showDeactiveNoNetworkDialog();
				}
			}
		});
		dialog.setNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 没有网络弹出此提示
	 */
	final void showDeactiveNoNetworkDialog() {
		// Single-button notice with only the positive button shown; nothing is sent to the server.
		final CommonShowDialog dialog = CommonShowDialog.create(this);
		dialog.setTitleText(R.string.intl_antitheft_setting_deactive);
		dialog.setContentText(R.string.intl_antitheft_dialog_deactive_no_network_content);
		dialog.setButtonsVisible(true, false);
		dialog.setPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示反激活过程
	 */
	final void showDeactiveting() {
		// Any earlier progress dialog is closed before a new one replaces the field, so only one
		// stays on screen.
		if (deactivatingDialog != null && deactivatingDialog.isShowing()) {
			deactivatingDialog.dismiss();
		}

		View container = LayoutInflater.from(this).inflate(R.layout.intl_dialog_deactive_process, null);

		ImageView loadingImage = (ImageView) container.findViewById(R.id.dialog_loading_image);
		Animation loadingRotate = AnimationUtils.loadAnimation(this, R.anim.intl_load_animation);

		// 设置动画变化模式，为线性效果
		LinearInterpolator lirith = new LinearInterpolator();
		loadingRotate.setInterpolator(lirith);

		loadingImage.startAnimation(loadingRotate);

		deactivatingDialog = new ShowDialog(this, R.style.dialog, container);
		// Neither back nor outside touches dismiss it; only DeactiveCallback closes it when the
		// server answers.
		deactivatingDialog.setCancelable(false);
		deactivatingDialog.setCanceledOnTouchOutside(false);
		deactivatingDialog.show();

		LogoutProtocol logoutProtocol = new LogoutProtocol();
		// The request result goes to the shared deactiveCallback.
		logoutProtocol.execute(deactiveCallback);
	}

	/**
	 * 显示反激活失败
	 */
	final void showDeactiveFailedDialog() {
		final CommonShowDialog dialog = CommonShowDialog.create(this);
		dialog.setTitleText(R.string.intl_antitheft_setting_deactive);
		dialog.setContentText(R.string.intl_antitheft_dialog_deactive_failed);
		// Only the positive button is shown, and it simply closes the notice.
		dialog.setButtonsVisible(true, false);
		dialog.setPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 清除本地的防盗工具数据
	 */
	final void clearLocalAntitheft() {
		try {
			GlobalPref.getInstance().setAntitheftToken("");
			GlobalPref.getInstance().setAntitheftAccount("");
			// The lock pattern is cleared and synced only when app lock is not enabled; otherwise
			// it is kept. Any exception is only printed, so later steps in the try block can be
			// skipped.
			if (!AppLockPrefs.getInstance().isLockEnabled()) {
				PatternUtils.clearPattern();
				PatternUtils.syncPassword();
			}
			RemoteDataCaller.getInstance().getRemoteDataBinder().addToQueue("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示自动匹配的账户
	 */
	private void showAccountsDialog() {
		// Falls back to manual entry when no device account list could be loaded.
		if (accountList == null) {
			showAccountInputDialog();
			return;
		}
		View container = LayoutInflater.from(this).inflate(R.layout.intl_dialog_select_google_account, null);
		final ShowDialog accountsDialog = new ShowDialog(this, R.style.dialog, container);
		ListView listView = (ListView) container.findViewById(R.id.content_listview);
		Button btnOk = (Button) container.findViewById(R.id.dialog_btn_ok);
		Button btnCancel = (Button) container.findViewById(R.id.dialog_btn_cancel);

		// API 11以下版本将按钮放到列表底部
		if (Build.VERSION.SDK_INT < 11) {
			container.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
			View footer = LayoutInflater.from(this).inflate(R.layout.intl_bottom_layout, null);
			if (listView.getFooterViewsCount() < 1) {
				listView.addFooterView(footer);
			}
			btnOk = (Button) footer.findViewById(R.id.dialog_btn_ok);
			btnCancel = (Button) footer.findViewById(R.id.dialog_btn_cancel);
		}

		final ChangeAccountsAdapter adapter = new ChangeAccountsAdapter(this, accountList);
		// Preselects the current account, which showAccountSelection has made sure is in the list.
		adapter.setSelectedPosition(accountList.indexOf(GlobalPref.getInstance().getGoogleAccount()));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DebugLog.log(TAG, "【onItemClick】点击项：position:" + position);
				if (adapter != null) {
					adapter.setSelectedPosition(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		listView.setAdapter(adapter);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				accountsDialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				accountsDialog.dismiss();
				if (adapter == null || accountList == null) {
					return;
				}

				// The adapter's first selected position decides the action.
				int position = adapter.getSelectedPositions().get(0);
				DebugLog.log(TAG, "【showAccountsDialog.onClick】点击项：position:" + position);
				// The last position is the "enter another account" label, and positions outside
				// the list also route to manual entry; e.g. with [a, b, c, L], position 3 opens
				// the input dialog.
				if (position == accountList.size() - 1 || position < 0 || position >= accountList.size()) {
					showAccountInputDialog();
				} else {
					final String newAccount = accountList.get(position);

					// Picking the already bound account shows a tip instead of starting a switch.
					if (newAccount.equals(GlobalPref.getInstance().getGoogleAccount())) {
						showAccountChangeTip();
					} else {
						changeType = 0;
						// startTime is recorded just before switching, so the reported durations
						// count from this tap.
						startTime = System.currentTimeMillis();
						switchAccount(newAccount);
					}
				}
			}
		});

		accountsDialog.show();
	}

	/**
	 * 显示手动输入账户
	 */
	final void showAccountInputDialog() {
		View container = LayoutInflater.from(this).inflate(R.layout.intl_dialog_account_change, null);
		final ShowDialog dialog = new ShowDialog(this, R.style.dialog, container);
		((TextView) container.findViewById(R.id.currentText)).setText(GlobalPref.getInstance().getGoogleAccount());

		final EditText accountEdit = (EditText) container.findViewById(R.id.account);
		final ImageView img = (ImageView) container.findViewById(R.id.edit_image);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				accountEdit.setText("");
			}
		});

		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String account = accountEdit.getText().toString();
				// The clear icon is shown only while the field has text.
				if (!TextUtils.isEmpty(account)) {
					img.setVisibility(View.VISIBLE);
				} else {
					img.setVisibility(View.GONE);
				}
			}
		});

		AccountUtils.showSoftInput(this, accountEdit);

		container.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		container.findViewById(R.id.btn_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newAccount = accountEdit.getText().toString();
				// Checks run in order: empty input, then format, then same as the current account,
				// then presence in the device list. The first two keep the dialog open with a
				// toast.
				if (TextUtils.isEmpty(newAccount)) {
					AccountUtils.showToast(AntitheftSettingActivity.this, getString(R.string.intl_antitheft_index_edit_empty), true);
				} else if (!AccountUtils.isValidAccount(newAccount)) {
					AccountUtils.showToast(AntitheftSettingActivity.this, getString(R.string.intl_antitheft_index_edit_format), true);
				} else if (newAccount.equals(GlobalPref.getInstance().getGoogleAccount())) {
					dialog.dismiss();
					showAccountChangeTip();
				} else if (accountList != null && accountList.contains(newAccount)) {
					dialog.dismiss();
					startTime = System.currentTimeMillis();
					switchAccount(newAccount);
				} else {
					dialog.dismiss();
					// Any other valid account must be typed again in the confirmation dialog
					// before switching.
					showAccountConfirmDialog(newAccount);
				}

			}
		});
		dialog.show();
	}

	/**
	 * 与服务绑定切换账号
	 */
	private void switchAccount(String account) {
		try {
			// The progress dialog appears before the remote call, so a RemoteException can close
			// it and show a failure toast. Otherwise the dialog stays open until a result
			// broadcast or a cancel.
			showChangingAccountDialog();
			// The new account goes to the remote binder; success or failure is reported back only
			// through the broadcast actions.
			RemoteDataCaller.getInstance().getRemoteDataBinder().removeFromQueue(account);
		} catch (RemoteException e) {
			dismissChangeDialog();
			AccountUtils.showToast(AntitheftSettingActivity.this, getString(R.string.intl_antitheft_main_change_account_failed), true);
		}
	}

	/**
	 * 显示账号更换提示对话框
	 */
	public void showAccountChangeTip() {
		View container = LayoutInflater.from(this).inflate(R.layout.intl_dialog_account_change_tip, null);

		final ShowDialog dialog = new ShowDialog(this, R.style.dialog, container);
		container.findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		container.findViewById(R.id.btn_again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showAccountInputDialog();
			}
		});

		dialog.show();
	}

	/**
	 * 账户确认对话框
	 */
	final void showAccountConfirmDialog(final String account) {
		View container = LayoutInflater.from(this).inflate(R.layout.intl_dialog_account_confirm, null);
		final ShowDialog accountDialog = new ShowDialog(this, R.style.dialog, container);

		final EditText accountEdit = (EditText) container.findViewById(R.id.account);
		final ImageView img = (ImageView) container.findViewById(R.id.edit_image);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				accountEdit.setText("");
			}
		});

		accountEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String account = accountEdit.getText().toString();
				if (!TextUtils.isEmpty(account)) {
					img.setVisibility(View.VISIBLE);
				} else {
					img.setVisibility(View.GONE);
				}
			}
		});

		AccountUtils.showSoftInput(this, accountEdit);

		container.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountDialog.dismiss();
			}
		});
		container.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String newAccount = accountEdit.getText().toString().trim();
				if (account.equals(newAccount)) {
					// 记录更换账号上报所需的类型与开始时间
					changeType = 1;
					startTime = System.currentTimeMillis();
					switchAccount(newAccount);
				} else {
					AccountUtils.showToast(AntitheftSettingActivity.this, getString(R.string.intl_antitheft_index_dialog_confirm_confirm), true);
				}
				accountDialog.dismiss();
			}
		});
		accountDialog.show();
	}

	/**
	 * 显示修改账户进度对话框
	 */
	private void showChangingAccountDialog() {
		View container = LayoutInflater.from(this).inflate(R.layout.intl_dialog_check_update_layout, null);

		ImageView loadingImage = (ImageView) container.findViewById(R.id.dialog_loading_image);
		Animation loadingRotate = AnimationUtils.loadAnimation(this, R.anim.intl_load_animation);

		// 设置动画变化模式，为线性效果
		LinearInterpolator lirith = new LinearInterpolator();
		loadingRotate.setInterpolator(lirith);

		loadingImage.startAnimation(loadingRotate);
		((TextView) container.findViewById(R.id.title)).setText(R.string.intl_antitheft_main_menu_item1);
		((TextView) container.findViewById(R.id.content)).setText(getString(R.string.intl_antitheft_main_change_dialog_btn) + "...");
		cancelButton = (Button) container.findViewById(R.id.dialog_single_cancel);
		cancelButton.setOnClickListener(this);

		// Kept in loadingDialog so dismissChangeDialog can close it from the receiver or from the
		// cancel path.
		loadingDialog = new ShowDialog(this, R.style.dialog, container, false);

		loadingDialog.show();

	}

	/**
	 * 隐藏修改账户进度对话框
	 */
	final void dismissChangeDialog() {
		// Safe to call before any switch has started, because a null dialog is skipped.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAccountReceiver();
		RemoteDataCaller.getInstance().unbindDefendService(null);
	}

	/**
	 * 反注册账号监听广播接收器
	 */
	private void unregisterAccountReceiver() {
		// Guarded so onDestroy does not unregister a receiver that was never created.
		if (changeAccountReceiver != null) {
			unregisterReceiver(changeAccountReceiver);
		}
	}

	private class ChangeAccountReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Success toasts, refreshes the label through the handler, closes progress, and
			// reports result 1 with the stored timing.
			if (changeAccountSuccessAction.equals(action)) {
				AccountUtils.showToast(AntitheftSettingActivity.this, getString(R.string.intl_antitheft_main_change_account_success), true);
				handler.sendEmptyMessage(MSG_ACCOUNT_CHANGED);
				dismissChangeDialog();
				reportChangeResult(1, false, false, startTime);
			} else if (changeAccountFailedAction.equals(action)) {
				AccountUtils.showToast(AntitheftSettingActivity.this, getString(R.string.intl_antitheft_main_change_account_failed), true);
				dismissChangeDialog();
				// Failure closes progress and reports result 0; the label and password are left as
				// they were.
				reportChangeResult(0, false, false, startTime);
			} else if (changeAccountCancelAction.equals(action)) {
				// The cancel action records endTime and disables the cancel button, so the user
				// can no longer cancel and the flow waits for success or failure.
				if (cancelButton != null) {
					endTime = System.currentTimeMillis();
					cancelButton.setTextColor(getResources().getColor(R.color.intl_antiharass_item_color_gray));
					cancelButton.setEnabled(false);
					cancelButton.setClickable(false);
				}
			}
		}
	}

	/**
	 * 通知服务器返回结果的回调接口
	 */
	private static class DeactiveCallback implements IResultCallBack {

		private AntitheftSettingActivity activity;

		public DeactiveCallback(AntitheftSettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(String message, ProtocolResult result) {
			// The progress dialog is closed and the field is nulled before the result is handled.
			if (activity.deactivatingDialog != null && activity.deactivatingDialog.isShowing()) {
				activity.deactivatingDialog.dismiss();
				activity.deactivatingDialog = null;
			}

			// A null result counts as failure.
			boolean isSuccess = result != null && result.isSuccess();

			if (isSuccess) {
				// On success, local token, account and possibly the pattern are cleared, and the
				// GCM server-registration flag is reset before returning to the main scan screen.
				activity.clearLocalAntitheft();
				GCMRegistrar.setRegisteredOnServer(MobileDubaApplication.getInstance(), false);
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						Intent scanMainIntent = new Intent(activity, ScanMainActivity.class);
						// CLEAR_TOP sends the user back to an existing ScanMainActivity instance
						// in the stack if one exists, rather than stacking a new one above this
						// screen.
						scanMainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						scanMainIntent.putExtra(showFeedbackDialogKey, true);
						IntentUtils.startActivity(activity, scanMainIntent);
					}
				});
			} else {
				activity.handler.post(new Runnable() {
					@Override
					public void run() {
						activity.showDeactiveFailedDialog();
					}
				});
			}
		}

	}

	/**
	 * 修改账号相关上报
	 * 
	 * @param t
	 *            1成功，0失败，2取消
	 * @param isCancel
	 *            是否为取消提交
	 * @param isNewAntitheft
	 *            是否为未激活防盗工具用户的取消提交
	 * @param startTime
	 *            开始更换账号的时间
	 */
	final void reportChangeResult(int t, boolean isCancel, boolean isNewAntitheft, long startTime) {

		AntitheftReportData reportData = new AntitheftReportData();
		// 更换账号结果上报
		reportData.type = 2;
		reportData.changeType = changeType;
		reportData.result = t;
		// -1 marks both durations as not applicable; no caller in this class passes true.
		if (isNewAntitheft) {
			reportData.submitSeconds = -1;
			reportData.waitSeconds = -1;
		} else if (isCancel) {
			// Uses the startTime parameter, which every caller here fills from the field.
			reportData.submitSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
			reportData.waitSeconds = 0;
		} else {
			// endTime is set only when the cancel-action broadcast arrives. Without it,
			// submitSeconds and waitSeconds keep their defaults.
			if (this.startTime > 0 && this.endTime > 0) {
				// Durations use integer division to whole seconds; e.g. start at 0, cancel
				// broadcast at 4,000 ms and success at 9,500 ms give submitSeconds 4 and
				// waitSeconds 5.
				reportData.submitSeconds = (int) ((this.endTime - startTime) / 1000);
			}
			if (this.endTime > 0) {
				reportData.waitSeconds = (int) ((System.currentTimeMillis() - this.endTime) / 1000);
			}
		}

		AntitheftReportFactory.create().report(reportData);
		// Zeroing both times keeps a later report from reusing stale timing.
		this.startTime = 0;
		this.endTime = 0;
	}

}
