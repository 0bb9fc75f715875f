/*
 * Hosts the family-location screen: a map, a scroll bar of family members, menus and dialogs.
 * onCreate fails fast without Google Play services, then wires the shared controller, querier and
 * notifier into the map, scroll bar and index view before it loads the remote lists; any failure
 * there sets initFailed, marks the feature unavailable and finishes. Taps and long-clicks from the
 * scroll bar come back through handler objects into methods such as onUserTapped, which set
 * selectedUser. Menus, refresh and relocation read selectedUser to decide between the own entry
 * and a friend. A periodic refresh runs only between onResume and onPause, and usage time is
 * measured from lastActiveTime.
 */
package ks.cm.antivirus.find.friends.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alterel.security_x86.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.antitheft.ui.CommonShowDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.IntentUtils;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.FamilyLogger;
import ks.cm.antivirus.find.friends.FindFriendsUtils;
import ks.cm.antivirus.find.friends.NearbyState;
import ks.cm.antivirus.find.friends.RemindingReceiver;
import ks.cm.antivirus.find.friends.cloud.SignatureHelper;
import ks.cm.antivirus.find.friends.cloud.task.FindFamilyRegisterTask;
import ks.cm.antivirus.find.friends.db.FriendData;
import ks.cm.antivirus.find.friends.impl.CollectionNotifier;
import ks.cm.antivirus.find.friends.impl.FriendCollectionController;
import ks.cm.antivirus.find.friends.impl.PageDispatcherImpl;
import ks.cm.antivirus.find.friends.impl.UserQuerier;
import ks.cm.antivirus.find.friends.interfaces.FriendStatus;
import ks.cm.antivirus.find.friends.interfaces.ILocation;
import ks.cm.antivirus.find.friends.interfaces.IPageDispatcher;
import ks.cm.antivirus.find.friends.interfaces.IUser;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionController;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionQuerier;
import ks.cm.antivirus.find.friends.report.ItemClickReport;
import ks.cm.antivirus.find.friends.report.LocateReport;
import ks.cm.antivirus.find.friends.report.MenuReport;
import ks.cm.antivirus.find.friends.report.ReportManagerFactory;
import ks.cm.antivirus.main.GlobalPref;
import ks.cm.antivirus.report.ActionReportEvent;
import ks.cm.antivirus.utils.NetworkUtils;

public class FindFriendsActivity2 extends KsBaseFragmentActivity implements View.OnClickListener, FindFriendsMapController.FindFriendsMapControllerCallback, MenuUserInfo.OnMenuClickListener {
	/**
	 * 600000 ms is ten minutes. It is used both as the delay between scheduled refreshes and as
	 * the age after which refreshLocation treats a stored location as stale.
	 */
	private static final long REFRESH_INTERVAL_MS = 600000;
	
	IUserCollectionController controller; // 数据操作控制器
	IUserCollectionQuerier querier; // 数据操作控制器
	IUserCollectionNotifier notifier; // 用户集合通知
	FindFriendsMapController mapController;

	private ImageButton moreButton;
	private MenuFeedback menuFeedback;
	private MenuUserInfo userInfoMenu;
	private InvitationNotifier invitationNotifier;
	private CommonLoadingDialog loadingDialog;
	private RemindDialog remindDialog;
	FindFriendsIndexView indexView;
	
	private final long refreshIntervalMs = REFRESH_INTERVAL_MS;
	
	FindFamilyScrollBarLayout scrollBarLayout;
	private View addViewLayout;
	private LinearLayout listLayout;
	private boolean initFailed = false;
	
	/**
	 * Keyed by the user id cast to int. SparseBooleanArray.get returns false for keys never put,
	 * so a user with no entry counts as not locating.
	 */
	private SparseBooleanArray locatingStates; // 是否正在locating
	
	/**
	 * Checked under lock in initViews: when non-null, these users are pushed into the scroll bar,
	 * handleIntent runs for the launch intent, and the field is cleared so the step happens once.
	 */
	List<IUser> pendingUsers;

	private static final String TAG = FindFriendsActivity2.class.getSimpleName();
	
	/**
	 * Reacts only to the friend-id action. The id comes from the intent's data URI, and a user is
	 * selected only when the id is above -1 and the scroll bar exists. The notification report is
	 * sent even when nothing is selected.
	 */
	void handleIntent(Intent intent) {
		if (intent != null && "ks.cm.antivirus.find.friends.FindFriendsCommon.ACTION_GO_TO_FIND_MY_FAMILY_MAIN_PAGE_WITH_FRIEND_ID".equals(intent.getAction())) {
			long id = FindFriendsUtils.getIdFromUri(intent.getData());
			if(id > -1 && scrollBarLayout != null) {
				scrollBarLayout.selectUser(id);
			}
			ReportManagerFactory.create().reportNotification(new ActionReportEvent(1, 8));
		}
	}

	/*
	 * 加载关系列表
	 */
	private void initRemoteLists() {
		try {

			// An empty stored device id means the device has not registered. In that case a
			// register task is sent with the device and user signatures and the GCM id. Otherwise
			// the user list is restored at once. Exceptions from either path are printed and
			// swallowed.
			boolean hasDeviceId = !TextUtils.isEmpty(GlobalPref.getInstance().getFindFriendDeviceId());
			FamilyLogger.getInstance().logInvite("has Device Id: " + hasDeviceId);
			if (!hasDeviceId) {
				FindFamilyRegisterTask registerTask = FindFamilyRegisterTask.createRegisterDeviceTask(SignatureHelper.getDeviceSignature(this),
						SignatureHelper.getUserSignature(this), GlobalPref.getInstance().getFindFriendGcmRegId(), new RegisterDeviceHandler(this));
				registerTask.execute();
			} else {
				restoreUserList();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void restoreUserList() {
		// Uses its own new controller instance rather than the shared controller field; failures
		// are only logged.
		IUserCollectionController restoreController = new FriendCollectionController();
		try {
			restoreController.refreshAllWithRestore(new RestoreUserListCallback(FindFriendsActivity2.this));
		} catch (Exception e) {
			FamilyLogger.getInstance().logError("doRestoreList", e);
		}

	}

	/**
	 * Lazy getters: each creates its object on first call and caches it in the field. onCreate
	 * calls all three before any init step reads the fields directly.
	 */
	final IUserCollectionController getController() {
		if (controller == null) {
			controller = FriendCollectionController.create();
		}
		return controller;
	}

	final IUserCollectionQuerier getQuerier() {
		if (querier == null) {
			querier = UserQuerier.getInstance();
		}
		return querier;
	}

	private IUserCollectionNotifier getNotifier() {
		if (notifier == null) {
			notifier = CollectionNotifier.create(this, getSupportLoaderManager());
		}
		return notifier;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			int playService = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			// Any result other than SUCCESS is turned into an exception, so the catch below
			// handles a missing Play service like any other init failure.
			if(playService != ConnectionResult.SUCCESS) {
				throw new IllegalArgumentException("Google Play Service not work");
			}
			this.setContentView(R.layout.intl_activity_layout_find_family_2);
			// Order matters: initMapController and initViews pass the querier and notifier fields
			// straight through, so those fields must be assigned first.
			this.controller = getController();
			this.querier = getQuerier();
			notifier = getNotifier();
			locatingStates = new SparseBooleanArray();
			initData();
			initMapController();
			initViews();
			initIndexView();
            initRemoteLists();
            
            // One-shot entry report: the pending flag is cleared after the report is sent, so the
            // next launch does not repeat it.
            if(GlobalPref.getInstance().isFindFamilyEntryReportPending()) {
                ReportManagerFactory.create().reportItemClick(new ItemClickReport(17, 12));
                GlobalPref.getInstance().setFindFamilyEntryReportPending(false);
            }
            // Created last, so it exists only if every earlier step succeeded; onResume only calls
            // resume on it when initFailed is false.
            invitationNotifier = new InvitationNotifier(this);
		} catch (Throwable e) {
			// Catching Throwable also covers errors thrown while building the map. initFailed
			// makes onResume and onPause skip refresh scheduling, and the global flag disables the
			// feature before the activity closes.
			FamilyLogger.getInstance().logError("init map failed", e);
			initFailed = true;
			GlobalPref.getInstance().setFindFamilyAvailable(false);
			finish();
		}
	}
	
	IUserCollectionQuerier.ResultCallback querierCallback = new UserQueryFirstCallback(this);
	private void initData() {
		try {
			// The user query runs through a callback object; a failure while issuing it is printed
			// and does not stop the reminder check below.
			getQuerier().queryAllUsers(new UserListQueryCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Intent intent = getIntent();
		// 检查是否从 Notification 启动
		if (intent != null) {
			String action = intent.getAction();
			// A launch from a reminder notification carries the reminder id in its data URI; the
			// dialog is shown at once and kept in remindDialog.
			if ("ks.cm.antivirus.find.friends.ACTION_REMIND".equals(action)) {
				Uri data = intent.getData();
				long reminderId = RemindingReceiver.parseReminderId(data);
				remindDialog = new RemindDialog(reminderId, this);
				remindDialog.show();
			}
		}
	}
	
	/**
	 * Registered in onResume and removed in onPause, so location updates reach this activity only
	 * while it is resumed.
	 */
	IUserCollectionNotifier.UserNotification userNotification = new ActivityUserNotifier(this);

	/**
	 * 设置按钮click 事件
	 */
	private void initViews() {

		final View title = this.findViewById(R.id.find_family_title_new);
		title.setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
		LinearLayout titleLayout = (LinearLayout) this.findViewById(R.id.custom_title_layout_left);
		titleLayout.setOnClickListener(this);
		
		TextView lblTitle = (TextView) this.findViewById(R.id.custom_title_label);
		lblTitle.setText(getResources().getString(R.string.intl_findmyfamily_title));
		
		moreButton = (ImageButton) this.findViewById(R.id.more);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);
		menuFeedback = new MenuFeedback(this);
		userInfoMenu = new MenuUserInfo(this,this);
		// 叠加层
		synchronized (lock) {
			scrollBarLayout = (FindFamilyScrollBarLayout)this.findViewById(R.id.findFamilyScrollLayout);
			addViewLayout = this.findViewById(R.id.addViewLinearLayout);
			listLayout = (LinearLayout) this.findViewById(R.id.llFindFamily);
			scrollBarLayout.init(addViewLayout, listLayout, querier, notifier);
			scrollBarLayout.setAddFriendListener(addFriendListener);
			scrollBarLayout.setMeSelectListener(meSelectListener);
			scrollBarLayout.setUserSelectListener(userSelectListener);
			scrollBarLayout.setMeLongClickListener(meLongClickListener);
			scrollBarLayout.setUserLongClickListener(userLongClickListener);
			scrollBarLayout.setSelectedUserDataChangeListener(selectedUserChangeListener);
			//if pending data
			if(pendingUsers != null) {
				scrollBarLayout.setUsers(pendingUsers);
				handleIntent(getIntent());
				pendingUsers = null;
			}
		}
		
	}

	private void initMapController() {
		// This activity is passed both as context and as the map callback. The map draws its first
		// state immediately through refreshUi.
		mapController = new FindFriendsMapController(this, this, querier, notifier);
		if(mapController != null) {
			mapController.refreshUi();
		}
	}

	private void initIndexView() {
		// The null check makes repeated calls no-ops. On the first call the listener is set and
		// pending locations are queried before the collection listener is added.
		if(indexView == null) {
			indexView = new FindFriendsIndexView((RelativeLayout) findViewById(R.id.msg_box_layout));
			indexView.setListener(new ReportAndShowClickListener(this));
			queryPendingUsers();
			IUserCollectionNotifier loader = getNotifier();
			if(loader != null) {
				loader.addCollectionListener(new CollectionChangeNotifier(this));
			}
			
		}
	}
	
	/**
	 * 查询定位信息并刷新提示视图
	 */
	final void queryPendingUsers() {
		// Does nothing until initIndexView has built the view. A failure while issuing the query
		// is logged and swallowed.
		if(indexView != null) {
			IUserCollectionQuerier querier = getQuerier();
			if(querier != null) {
				try {
					querier.queryAllLocations(new PendingUsersQueryCallback(this));
				} catch (Exception e) {
					e.printStackTrace();
					FamilyLogger.getInstance().logError("queryPendingUser failed", e);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.custom_title_layout_left:
			this.finish();
			break;
		case R.id.more:
			showMenu();
			break;
		}

	}

	private void showMenu() {
		// Ignored while finishing, and when initViews never ran (for example after an init
		// failure), because the popup does not exist then.
		if (isFinishing() || menuFeedback == null) {
			return;
		}

		menuFeedback.togglePopup(moreButton);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The hardware menu key opens the same popup as the more button and is consumed; every
		// other key gets default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			showMenu();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}
	
	private final UserPhotoChangeSelectListener photoChangeListener = new UserPhotoSelectListener(this);
	
	void focusUser(IUser user) {
		if (user == null) {
			return;
		}
		if (mapController != null) {
		    mapController.showUserLocation(user);
		}
	}
	
	/**
	 * 定位
	 * 
	 * @param user
	 */
	private void locateUser(final IUser user) {
		// The locating flag blocks a second request for the same id while one is marked in flight.
		// The flag is set only after controller.locateUser returns normally; if it throws, the
		// flag stays unset and an error runnable is posted to the UI thread. Nothing here clears
		// the flag, so the id stays blocked until setLocating(id, false) is called.
		if (!isLocating((int)user.getId())) {
			try {
				final int id = (int)user.getId();
				controller.locateUser(id, new OperationFailureCallback(FindFriendsActivity2.this, user, id));

				// 更新界面,防止用户重复点击
				setLocating(id, true);
				showToast(getResources().getString(R.string.intl_findmyfamily_relocating_start));
			} catch (Exception e) {
				e.printStackTrace();
				FamilyLogger.getInstance().logError("locateUser failed", e);
				runOnUiThread(new UnableToLocateRunnable(this, user));
			}
		}
	}

	private void refreshLocation(IUser user) {
		try {
			ILocation loc = user.getLocation();
			long time = loc == null ? 0 : loc.getTime();
			// A refresh is sent only when there is no location or it is older than the interval.
			// Example: a fix taken 11 minutes ago gives 660000 > 600000, so a refresh is sent; a
			// 5-minute-old fix gives 300000, so nothing is sent.
			if (loc == null || System.currentTimeMillis() - time > refreshIntervalMs) {
				final int id = (int)user.getId();
				controller.refreshUser(id, new RefreshUserLocationCallback(FindFriendsActivity2.this, user));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void onFindFamilyIdle() {
		//do nothing
	}

	/**
	 * 在UI线程显示对话框
	 * 
	 * @param dialog
	 */
	private void showDialogOnUi(final Dialog dialog) {
		// The finishing check runs when the runnable executes, not when it is posted, so a dialog
		// queued just before the activity closes is not shown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!FindFriendsActivity2.this.isFinishing()) {
					dialog.show();
				}
			}
		});

	}

	/**
	 * Returns synchronously. When offline it also posts the network error dialog to the UI thread,
	 * so callers only need to skip their action.
	 */
	final boolean isNetworkAvailable() {
		boolean networkAvailable = NetworkUtils.isNetworkConnected(this);
		if (!networkAvailable) {
		    runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    showNetworkError();
                    
                }
            });
		}
		return networkAvailable;
	}
	
	/** 稍后刷新 */
	private final Handler handler = new Handler();

	/**
	 * 指定时间刷新
	 */
	private final Runnable refreshTask = new StartupRunnable(this);

	boolean initialized = true;
	/**
	 * Toggled by onResume and onPause; refreshIfVisible reads it to stop rescheduling while the
	 * screen is hidden.
	 */
	boolean paused = false;

	final void refreshIfVisible() {
		if (!paused && !isFinishing() && controller != null) {
			refreshList();
			scheduleRefresh();//继续下次刷新
		}
	}

	/**
	 * Defaults to false, which makes refreshList a no-op. Scheduled ticks still run but contact
	 * the controller only after this is set to true.
	 */
	boolean refreshEnabled = false;

	final void refreshList() {
		if (!refreshEnabled) {
			return;
		}

		try {
			controller.refreshAll(new RefreshLocationsCallback(FindFriendsActivity2.this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 刷新列表,并在10分钟后再次刷新
	 */
	private void scheduleRefresh() {
		// Refreshes immediately, then posts refreshTask to run again after refreshIntervalMs (ten
		// minutes).
		if (handler != null && refreshTask != null) {
			refreshList();
			handler.postDelayed(refreshTask, refreshIntervalMs);
		}
	}
	
	private void cancelRefresh() {
		// Removes every pending post of refreshTask; it is called from onPause (unless init
		// failed) and from onDestroy.
		if (handler != null && refreshTask != null) {
			handler.removeCallbacks(refreshTask);
		}
	}

	private void showAddMarkerDialog(ILocation location) {
		// Adding passes id -1L with the tapped location, while onMarkerClicked passes the stored
		// marker's id with no location for deletion.
		new MarkPlaceDialogHelper(this, -1L, location, MarkerAction.ADD_MARKER, infoChangeListener).getDialog().show();
	}
	
	private final MarkPlaceDialogHelper.UserInfoChangeListener infoChangeListener = new UserInfoChangeHandler(this);

	public void onMarkerClicked(FriendData data) {
		new MarkPlaceDialogHelper(this, data.getId(), null, MarkerAction.DELETE_MARKER, infoChangeListener).getDialog().show();
	}
	
	final void showUserPhotoChooser(IUser user) {
		new ChooseUserPhotoDialogHelper(this, user,photoChangeListener).show();
	}
	
	final void showPhotoChooserForMe() {
	    new ChooseUserPhotoDialogHelper(this, photoChangeListener).show();
	}

	private void showRenameDialog(IUser user) {
		new RenameDialogHelper(FindFriendsActivity2.this, user).getDialog().show();
	}

	private void showDeleteDialog(final IUser user) {
		final CommonShowDialog dialog = CommonShowDialog.create(FindFriendsActivity2.this, R.layout.intl_dialog_findmyfamily);
		if (dialog == null) {
			return;
		}
		dialog.setDialogTitle(R.string.intl_findmyfamily_dialog_title);
		// The message is parsed as HTML for styling. If parsing throws, the same resource is set
		// as plain text.
		try {
			String message = getString(R.string.intl_findmyfamily_delete_confirm_message);
			dialog.setStyledMessage(Html.fromHtml(message));
		} catch (Exception e) {
			e.printStackTrace();
			dialog.setMessageRes(R.string.intl_findmyfamily_delete_confirm_message);
		}
		dialog.setSecondaryButtonText(R.string.intl_antiharass_btn_cancel);
		dialog.setPrimaryButtonText(R.string.intl_scan_result_type_virus_delete);
		dialog.setButtonsVisible(true, true);
		dialog.refreshButtons();
		dialog.setDismissible(true);
		dialog.setTitleIcon(R.drawable.intl_fishingurl_warning_logo);
		// Secondary (cancel) only dismisses the dialog; primary (delete) hands the user to
		// DeleteUserClickListener.
		dialog.setSecondaryButtonListener(new DismissClickListener(this, dialog));
		dialog.setPrimaryButtonListener(new DeleteUserClickListener(this, user, dialog));
		dialog.show();
	}

	private void showInfoDialog(IUser user) {
		final CommonShowDialog dialog = CommonShowDialog.create(FindFriendsActivity2.this, R.layout.intl_dialog_findmyfamily_info);
		if (dialog == null) {
			return;
		}
		dialog.setDialogTitle(R.string.intl_findmyfamily_dialog_title);
		String message = String.format(getString(R.string.intl_findmyfamily_friend_inactive_message), user.getPhone());
		dialog.setMessage(message);
		dialog.setButtonsVisible(true, false);
		dialog.refreshButtons();
		dialog.setDismissible(true);
		Uri uri = user.getAvatarUri();
		// Falls back to the default avatar when the URI is null or the Uri.EMPTY instance.
		if (uri == null || uri == Uri.EMPTY) {
			uri = ChooseUserPhotoDialogHelper.getDefaultUri(getContext());
		}
		// The image is decoded, cropped to a circle at the dialog's icon size, and the stream is
		// closed in finally. A missing file or I/O error only leaves the icon unset; the dialog is
		// still shown.
		try {
			InputStream inputStream = getContentResolver().openInputStream(uri);
			try {
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				Bitmap circleBitmap = FindFriendsUtils.makeCircleBitmap(bitmap, dialog.getIconSize());
				dialog.setIconBitmap(circleBitmap);
			} finally {
				if(inputStream != null) {
					inputStream.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialog.setPrimaryButtonListener(new DismissClickListenerSecondary(this, dialog));
		dialog.show();
	}
	
	boolean stopSharingPending = false;
	private void showReinviteDialog(IUser user) {
		final CommonShowDialog dialog = CommonShowDialog.create(this, R.layout.intl_dialog_findmyfamily);
		if (dialog == null) {
			return;
		}
		// Reset each time the reinvite dialog opens, before either button listener can act on it.
		stopSharingPending = false;
		dialog.setDialogTitle(R.string.intl_findmyfamily_dialog_title);
		String message = String.format(getString(R.string.intl_findmyfamily_friend_stop_sharing_location), user.getPhone());
		dialog.setMessage(message);
		// Primary removes the user and secondary sends a new invitation; both listeners receive
		// the dialog so they can dismiss it.
		dialog.setSecondaryButtonText(R.string.intl_findmyfamily_reinvite);
		dialog.setPrimaryButtonText(R.string.intl_scan_result_type_virus_delete);
		dialog.setPrimaryButtonListener(new RemoveUserClickListener(this, dialog, user));
		dialog.setSecondaryButtonListener(new InviteFriendClickListener(this, dialog, user));

		dialog.show();
	}

	final void showNetworkError() {
		final CommonShowDialog dialog = CommonShowDialog.create(this, R.layout.intl_dialog_findmyfamily_info);
		if (dialog == null) {
			return;
		}
		dialog.setDialogTitle(R.string.intl_findmyfamily_dialog_title);
		dialog.setMessageRes(R.string.intl_findmyfamily_network_unavailable);
		dialog.setButtonsVisible(true, false);
		dialog.refreshButtons();
		dialog.setPrimaryButtonListener(new DismissClickListenerTertiary(this, dialog));
		dialog.show();
	}

	@Override
	public void onMenuItemClick(int id) {
		// choose_photo targets the selected friend, or the own entry when none is selected. rename
		// and delete pass selectedUser as it is.
		switch (id) {
		case R.id.choose_photo:
			if(selectedUser != null) {
				showUserPhotoChooser(selectedUser);
			} else {
				showPhotoChooserForMe();
			}
			
			break;
		case R.id.rename:
			showRenameDialog(selectedUser);
			break;
		case R.id.delete:
			showDeleteDialog(selectedUser);
			break;
		case R.id.history:
			final Intent intent = new Intent(this, AllLocationHistoryActivity.class);
			IntentUtils.startActivity(this, intent);
			break;
		}
	}
	
	final void openChooseFriendGuide() {
	    if (isNetworkAvailable()) {
    		final Intent intent = new Intent(this, ChooseFriendGuideActivity.class);
    		intent.putExtra("setGuideMode", false);
    		IntentUtils.startActivity(this, intent);
	    }

	}

	IUser selectedUser;

	/**
	 * Dispatch depends on friend status. Reject opens the reinvite dialog, and Inviting or
	 * InviteFail go to the page dispatcher. Only Normal changes selection: it cancels that user's
	 * notification, shows the info dialog for non-owners, stores the user as selected, clears the
	 * map's last location and centers the map. Any other status is ignored.
	 */
	final void onUserTapped(IUser user) {
		if (user == null) {
			return;
		}
		
		if (user.getFriendStatus() == FriendStatus.Reject) {
			showReinviteDialog(user);
		} else if (user.getFriendStatus() == FriendStatus.Inviting || user.getFriendStatus() == FriendStatus.InviteFail) {
		    pageDispatcher.dispatch(user, this);
		} else if (user.getFriendStatus() == FriendStatus.Normal) {
			FindFriendsUtils.cancelNotification((int)user.getId());
			if (!user.isOwner()) {
				showInfoDialog(user);
			}
			selectedUser = user;
			if(mapController != null) {
				mapController.clearLastLocation();
			}
			focusUser(user);
		}
	}
  
	/**
	 * The map falls back to the own position and the selection is cleared.
	 */
	final void clearSelection() {
		if(mapController != null) {
			//认为是自己
			mapController.relocateSelf(false);
		}
		selectedUser = null;
	}

	@Override
	public void onMoreClicked(View button) {
		if(userInfoMenu == null) {
			FamilyLogger.getInstance().logMessage("menu is not initialzed.");
			return;
		}
		
		// No selected user means the menu is being opened for the own entry.
		boolean self = hasNoSelectedUser();
		userInfoMenu.updateVisibility(self, !self);
		
		userInfoMenu.togglePopup(button);
	}

	@Override
	public void onMarkPlaceClicked(ILocation location) {
		// A marker already stored for this cloud location opens the delete dialog (report 7);
		// otherwise the add dialog opens (report 6).
		NearbyState state = FindFriendsUtils.lookupMarkerForLocation(this, location.getCloudLocation());
		if (state != null && state.friend != null) {
			ReportManagerFactory.create().reportMenu(new MenuReport(7));
			onMarkerClicked(state.friend);
		} else {
			ReportManagerFactory.create().reportMenu(new MenuReport(6));
			showAddMarkerDialog(location);
		}
	}

	@Override
	public void onOfflineTimeClicked(long id) {
		scrollBarLayout.selectUser(id);
	}
	
	@Override
	public void onInfoHidden() {
		if (userInfoMenu == null) {
			FamilyLogger.getInstance().logMessage("menu is not initialzed.");
			return;
		}
		userInfoMenu.dismissPopup();
	}

	private boolean hasNoSelectedUser() {
		return selectedUser == null;
	}


	@Override
	public void onRefreshRequested(IUser user) {
		// The map's last location is always cleared first. When offline, the refresh animation is
		// stopped and the error dialog comes from isNetworkAvailable. When online with no
		// selection, the own position is relocated; with a selection, the passed user is located,
		// and a null user does nothing more.
		if(mapController != null) {
			mapController.clearLastLocation();
		}
		if (isNetworkAvailable()) {
			if (hasNoSelectedUser()) {
    			if(mapController != null) {
    				mapController.requestRelocation();
    			}
			} else if (user != null) {
				locateUser(user);
			}
		} else {
			if(mapController != null) {
				mapController.stopRefreshAnimation();
			}
		}
	}
	
	@Override
	public void onRelocateStarted() {
		// Only the selected friend is refreshed, and only if its fix is stale per refreshLocation.
		if (selectedUser != null) {
			refreshLocation(selectedUser);
		}
	}
	
	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onRefreshStopped() {
		String msg = String.format(getResources().getString(R.string.intl_findmyfamily_relocating_success));
		showToast(msg);
	}
	
	//========================//
	//===private tools ===========//
	// ========================//

	final void showLoading() {
		// Any visible loading dialog is dismissed first, so at most one is tracked. The new dialog
		// cannot be dismissed by the user and always shows the deleting message.
		hideLoading();
		loadingDialog = CommonLoadingDialog.create(FindFriendsActivity2.this);
		loadingDialog.setMessageRes(R.string.intl_findmyfamily_dailog_progress_deleting);
		loadingDialog.setDismissible(false);
		loadingDialog.show();
	}

	final void hideLoading() {
		// The reference is cleared only when the dialog was showing; a hidden dialog stays
		// referenced until showLoading replaces it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Closes the dialog and the loading dialog on the UI thread, unless the activity is finishing.
	 */
	static void dismissDialog(FindFriendsActivity2 activity, Dialog dialog) {
		activity.runOnUiThread(new DismissDialogRunnable(activity, dialog));
	}

	void showToast(String msg) {
		Toast.makeText(FindFriendsActivity2.this, msg, Toast.LENGTH_LONG).show();
	}

	void setLocating(int id, boolean isLocating) {
		locatingStates.put(id, isLocating);
	}
	
	boolean isLocating(int id) {
		return locatingStates.get(id);
	}

	@Override
	protected void onDestroy() {
		// Errors from the superclass are swallowed so listener removal and cancelRefresh below
		// still run.
		try {
			super.onDestroy();
		} catch (Throwable e) {
		}
		// 清除监听器
		if (scrollBarLayout != null) {
			scrollBarLayout.removeAddFriendListener(addFriendListener);
			scrollBarLayout.removeMeSelectListener(meSelectListener);
			scrollBarLayout.removeUserSelectListener(userSelectListener);
			scrollBarLayout.removeMeLongClickListener(meLongClickListener);
			scrollBarLayout.removeUserLongClickListener(userLongClickListener);
		}
		cancelRefresh();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// The location listener is attached while resumed; the map's own notification is
		// unregistered here and registered again in onPause.
		getNotifier().addLocationListener(userNotification);

		if (mapController != null) {
			mapController.unregisterNotification();
		}

		if(scrollBarLayout != null) {
			scrollBarLayout.notifyDataChanged();
		}
		// Refresh scheduling, name refresh, invitation resume, self-info refresh and the shortcut
		// check are all skipped after a failed init.
		if (!initFailed) {
			scheduleRefresh();
			if(scrollBarLayout != null) {
				scrollBarLayout.refreshUserNames();
			}
			invitationNotifier.resume();
			if(mapController != null) {
			    mapController.refreshSelfInfo();
			}
	        ShortcutDialogHelper dialogHelper = new ShortcutDialogHelper(this);
	        dialogHelper.checkShortcutState(true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Mirrors onResume: the activity stops receiving location updates and the map takes over
		// notifications.
		getNotifier().removeLocationListener(userNotification);

		if (mapController != null) {
			mapController.registerNotification();
		}
		//数据的变更，刷新列表
		if(scrollBarLayout != null) {
			scrollBarLayout.refresh();
		}
		if (!initFailed) {
			cancelRefresh();
		}
	}

	private final IFindFamilyScrollBarController.AddFriendListener addFriendListener = new AddFriendHandler(this);
	private final IFindFamilyScrollBarController.UserSelectListener userSelectListener = new UserSelectHandler(this);
	private final IFindFamilyScrollBarController.MeSelectListener meSelectListener = new MeSelectHandler(this);
	private final IFindFamilyScrollBarController.UserLongClickListener userLongClickListener = new UserLongClickHandler(this);
	private final IFindFamilyScrollBarController.MeLongClickListener meLongClickListener = new MeLongClickHandler(this);
	private IFindFamilyScrollBarController.SelectedUserDataChangeListener selectedUserChangeListener = new SelectedUserChangeHandler(this);
	
	
    final InvitationProcessor uiHandler = new InvitationProcessor(this);
    final Object lock = new Object();
    IPageDispatcher pageDispatcher = PageDispatcherImpl.getInstance();
	
	/**
	 * -1 means no active period has started. onRestart and the first trackUserSwitch set it, and
	 * each report restarts it.
	 */
	private long lastActiveTime = -1L;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		lastActiveTime = System.currentTimeMillis();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Reports only when an active period was started, then pauses invitation handling.
		if (lastActiveTime >= 0) {
			reportUsageTime();
		}
		invitationNotifier.pause();
	}

    private void reportUsageTime() {
		final long now = System.currentTimeMillis();
		// Reports the elapsed time since lastActiveTime, then restarts the period. Example:
		// lastActiveTime 1000 and now 61000 report 60000 ms.
		ReportManagerFactory.create().reportLocate(new LocateReport(Integer.MAX_VALUE, now - lastActiveTime, this));
		lastActiveTime = System.currentTimeMillis();
    }

	/**
	 * The first call only starts timing. After that, a report is sent when the selection moves
	 * between two different ids, or from a user to none or none to a user. The same id, or none to
	 * none, reports nothing.
	 */
	void trackUserSwitch(IUser old, IUser lastSelectUser) {
		if (lastActiveTime < 0) {
			lastActiveTime = System.currentTimeMillis();
		} else if (old != null) {
			if (lastSelectUser == null || old.getId() != lastSelectUser.getId()) {
				reportUsageTime();
			}
		} else if (lastSelectUser != null) {
		    reportUsageTime();
		}
	}

	/**
	 * Receives the outcome of the photo chooser, whether for a friend or for the own entry.
	 */
	public interface UserPhotoChangeSelectListener {

	    void onPhotoSelected(IUser user);

	    void onPhotoCleared();
	}
}
