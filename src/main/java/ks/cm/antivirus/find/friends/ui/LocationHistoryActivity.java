/*
 * Lists the stored location history of one friend and offers a popup menu for deleting that
 * friend. onCreate reads the friend id, closes when it is missing or unknown, and sets the list
 * title. Each onResume refreshes the list and adds a location listener to the collection notifier,
 * which onPause removes again. A refresh queues MSG_REFRESH_LIST on the handler and starts a fresh
 * HistoryLoaderThread, cancelling a previous one still alive, while showDeleteLoading and
 * dismissLoading manage one blocking loading dialog.
 */
package ks.cm.antivirus.find.friends.ui;

import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alterel.security_x86.R;

import ks.cm.antivirus.antitheft.ui.CommonLoadingDialog;
import ks.cm.antivirus.common.KsBaseFragmentActivity;
import ks.cm.antivirus.common.utils.ThemeUtils;
import ks.cm.antivirus.find.friends.adapter.LocationHistoryAdapter;
import ks.cm.antivirus.find.friends.db.FindMyFamilyDataHolder;
import ks.cm.antivirus.find.friends.db.FriendEntry;
import ks.cm.antivirus.find.friends.impl.CollectionNotifier;
import ks.cm.antivirus.find.friends.interfaces.IUserCollectionNotifier;

public class LocationHistoryActivity extends KsBaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Intent extra with the friend's id; without it the activity closes.
	 */
	public static final String		FRIEND_ID_KEY 	= "friendId";
	private static final int		MSG_REFRESH_LIST 	= 1;
	/**
	 * Mode handed to the adapter, not a handler message.
	 */
	private static final int		LIST_MODE_HISTORY		= 2;
	private static final int		MSG_CLEAR_LIST 		= 3;

	long							friendId;
	ListView						historyList;
	LinearLayout					emptyView;

	LocationHistoryAdapter			adapter;
	private ImageButton				moreButton;
	private MenuDeleteFriend		deleteMenu;
	private TextView 				timelineTitle;
	private HistoryLoaderThread		loadThread;
	private CommonLoadingDialog 	loadingDialog;
	
	private IUserCollectionNotifier notifier;
	private IUserCollectionNotifier.UserNotification notificationListener = new UserUpdateListener(this);
	
	/**
	 * Receives MSG_REFRESH_LIST from refreshHistory; it is given this activity.
	 */
	Handler const_handler = new HistoryHandler(LocationHistoryActivity.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intl_activity_layout_location_history);
		initViews();
		loadFriend();
		// Created after loadFriend even when that finished the activity; finish() inside onCreate
		// skips onResume and onPause, so the listener is never added in that case.
		notifier = CollectionNotifier.create(getContext(), getSupportLoaderManager());
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshHistory();
		registerNotifier();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterNotifier();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initViews() {
		findViewById(R.id.location_history_title).setBackgroundColor(getResources().getColor(ThemeUtils.getThemeColorRes()));
		LinearLayout backButton = (LinearLayout) findViewById(R.id.custom_title_layout_left);
		backButton.setOnClickListener(this);
		moreButton = (ImageButton) findViewById(R.id.more);
		moreButton.setVisibility(View.VISIBLE);
		moreButton.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.custom_title_label);
		titleText.setText(R.string.intl_findmyfamily_location_history_banner_title);
		timelineTitle = (TextView) findViewById(R.id.timeline_title_txt);
		historyList = (ListView) findViewById(R.id.list);
		emptyView = (LinearLayout) findViewById(R.id.empty_list);
		// Built without a friend id; loadFriend sets it once the friend is found.
		deleteMenu = new MenuDeleteFriend(this, InviteOrigin.TARGET);
	}
	
	private void loadFriend() {
		Intent i = getIntent();
		if (i != null && i.hasExtra(FRIEND_ID_KEY)) {
			friendId = i.getLongExtra(FRIEND_ID_KEY, -1);
			
			FriendEntry data = FindMyFamilyDataHolder.getData().queryFriendById(friendId);
			
			if (data == null) {
				this.finish();
				return;
			}
			else {
				timelineTitle.setText(getResources().getString(R.string.intl_findmyfamily_location_history_list_title, data.getName()));
				deleteMenu.setFriendId(friendId);
			}
		}else
			this.finish();
	}
	
	/**
	 * The adapter is created once and reused. Each refresh posts the list refresh and replaces the
	 * loader thread, asking an older one that is still alive to cancel before the new one starts.
	 */
	final void refreshHistory() {

		if (adapter == null) {
			adapter = new LocationHistoryAdapter(LocationHistoryActivity.this, LIST_MODE_HISTORY);
			historyList.setAdapter(adapter);
		}

		const_handler.sendEmptyMessage(MSG_REFRESH_LIST);
		
		if (loadThread != null) {
			if (loadThread.isAlive())
				loadThread.cancel();
			loadThread = null;
		}
		
		loadThread = new HistoryLoaderThread(LocationHistoryActivity.this);
		loadThread.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.custom_title_layout_left:
				finish();
				break;
			case R.id.more:
				deleteMenu.togglePopup(moreButton);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// The hardware menu key toggles the same popup as the more button and is consumed; other
		// keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& event.getAction() == KeyEvent.ACTION_DOWN && deleteMenu != null) {
			deleteMenu.togglePopup(moreButton);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}


	
	/**
	 * Closes a dialog still showing first so only one is on screen; the new dialog cannot be
	 * cancelled by the user, so dismissLoading has to remove it.
	 */
	final void showDeleteLoading() {
		dismissLoading();
		
		loadingDialog = CommonLoadingDialog.create(LocationHistoryActivity.this);
		loadingDialog
				.setMessage(R.string.intl_antitheft_dialog_deactive_loading);
		loadingDialog.setLoadingCancelable(false);
		loadingDialog.show();
	}
	
	final void dismissLoading() {
		// The reference is cleared only when the dialog was showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	private void registerNotifier() {

		// Added in onResume and removed in onPause, so location updates reach the listener only
		// while the screen is in front.
		notifier.addLocationListener(notificationListener);
	}
	
	
	private void unregisterNotifier() {

		notifier.removeLocationListener(notificationListener);
	}
}
